package com.lorsalix.apparcaya.data.model;

/**
 * A read-only history entry built in one call, with no setters.
 */
public class Historico {
    private String concepto;
    private Double importe;
    private String fecha;
    private int poi;
    private String matricula;
    private String mdp;

    /**
     * Arguments come in a different order from the fields: amount first, then concept and date.
     * poi is an Integer that is unboxed into an int field, so passing null throws a
     * NullPointerException.
     */
    public Historico(Double importe, String concepto, String fecha,
                     String matricula, Integer poi,
                     String mdp) {
        this.concepto = concepto;
        this.importe = importe;
        this.fecha = fecha;
        this.poi = poi;
        this.matricula = matricula;
        this.mdp = mdp;
    }

    public Double GetImporte() {
        return importe;
    }

    public String GetConcepto() {
        return concepto;
    }

    public String GetFecha() {
        return fecha;
    }

    public String GetMatricula() {
        return matricula;
    }

    public int GetPoi() {
        return poi;
    }

    public String GetMDP() {
        return mdp;
    }
}
