package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * A document (invoice, receipt, ...) attached to a ticket: the "Documents" entries of a title.
 */
public class TicketDocument implements Serializable {

    private String fecha;
    private String tipoDocumento;
    private String serie;

    public TicketDocument(String fecha, String tipoDocumento, String serie) {
        this.fecha = fecha;
        this.tipoDocumento = tipoDocumento;
        this.serie = serie;
    }

    public String getFecha() {
        return fecha;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public String getSerie() {
        return serie;
    }
}
