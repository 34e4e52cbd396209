package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite row of the Equipo table (name and code). The id column is _id because SearchSpinner lists
 * the rows through a CursorAdapter, which needs that column.
 */
public class Equipo {

    @DatabaseField(generatedId = true)
    private Integer _id;

    @DatabaseField
    private String nombre;

    @DatabaseField
    private String valor;

    Equipo() {
    }

    public Integer get_id() {
        return _id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getValor() {
        return valor;
    }
}
