package com.lorsalix.apparcaya.data.model;

/**
 * Card data for a one-off payment without a stored payment method (Service_Pay with idMDP).
 */
public class MdpParams {

    private String mail;
    private int caducidad;
    private String tarjeta;
    private int cvv;

    public MdpParams(String mail, int caducidad, String tarjeta, int cvv) {
        this.mail = mail;
        this.caducidad = caducidad;
        this.tarjeta = tarjeta;
        this.cvv = cvv;
    }

    public String getMail() {
        return mail;
    }

    /** Expiry as the digits MMYY, e.g. 1227 for 12/27. */
    public int getCaducidad() {
        return caducidad;
    }

    public String getTarjeta() {
        return tarjeta;
    }

    public int getCvv() {
        return cvv;
    }
}
