package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite row of the local plates list (VistaMatriculas): name, plate and colour. Only rows with
 * activo = 1 are listed.
 */
public class Vehiculo {

    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String nombre;

    @DatabaseField
    private String matricula;

    @DatabaseField
    private String color;

    @DatabaseField
    private int activo = 1;

    Vehiculo() {
    }

    public Vehiculo(String nombre, String matricula, String color) {
        this.nombre = nombre;
        this.matricula = matricula;
        this.color = color;
    }

    public Vehiculo(int id, String nombre, String matricula, String color) {
        this(nombre, matricula, color);
        this._id = id;
    }

    public int get_id() {
        return _id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getColor() {
        return color;
    }
}
