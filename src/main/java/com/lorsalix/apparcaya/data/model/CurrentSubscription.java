package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * In-memory state of a subscription purchase in progress. To write it out, the Quotation and
 * MDPUsuario it holds must also be Serializable.
 */
public class CurrentSubscription implements Serializable {
    /**
     * Boxed Long, so it may be null. Compare with equals: == on two Long objects is only reliable
     * for values from -128 to 127, which Long.valueOf caches.
     */
    private Long subcripcionId;
    private boolean saveFirma;
    private String pin;
    private String vehiclePlate;
    private Quotation quotation;
    private MDPUsuario mdpUsuario;

    /**
     * Stores every argument by reference, with no null check.
     */
    public CurrentSubscription(Long subcripcionId, boolean saveFirma, String pin, String vehiclePlate, Quotation quotation, MDPUsuario mdpUsuario) {
        this.subcripcionId = subcripcionId;
        this.saveFirma = saveFirma;
        this.pin = pin;
        this.vehiclePlate = vehiclePlate;
        this.quotation = quotation;
        this.mdpUsuario = mdpUsuario;
    }

    /**
     * Access method for the subcripcionId property.
     *
     * @return the current value of the subcripcionId property
     */
    public Long getSubcripcionId() {
        return subcripcionId;
    }

    /**
     * Setter method for the subcripcionId property.
     *
     * @param subcripcionId the new value for the subcripcionId property
     */
    public void setSubcripcionId(Long subcripcionId) {
        this.subcripcionId = subcripcionId;
    }

    /**
     * Access method for the saveFirma property.
     *
     * @return the current value of the saveFirma property
     */
    public boolean isSaveFirma() {
        return saveFirma;
    }

    /**
     * Setter method for the saveFirma property.
     *
     * @param saveFirma the new value for the saveFirma property
     */
    public void setSaveFirma(boolean saveFirma) {
        this.saveFirma = saveFirma;
    }

    /**
     * Access method for the pin property.
     *
     * @return the current value of the pin property
     */
    public String getPin() {
        return pin;
    }

    /**
     * Setter method for the pin property.
     *
     * @param pin the new value for the pin property
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Access method for the vehiclePlate property.
     *
     * @return the current value of the vehiclePlate property
     */
    public String getVehiclePlate() {
        return vehiclePlate;
    }

    /**
     * Setter method for the vehiclePlate property.
     *
     * @param vehiclePlate the new value for the vehiclePlate property
     */
    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    /**
     * Access method for the quotation property.
     *
     * @return the current value of the quotation property
     */
    public Quotation getQuotation() {
        return quotation;
    }

    /**
     * Setter method for the quotation property.
     *
     * @param quotation the new value for the quotation property
     */
    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    /**
     * Access method for the mdpUsuario property.
     *
     * @return the current value of the mdpUsuario property
     */
    public MDPUsuario getMdpUsuario() {
        return mdpUsuario;
    }

    /**
     * Setter method for the mdpUsuario property.
     *
     * @param mdpUsuario the new value for the mdpUsuario property
     */
    public void setMdpUsuario(MDPUsuario mdpUsuario) {
        this.mdpUsuario = mdpUsuario;
    }
}
