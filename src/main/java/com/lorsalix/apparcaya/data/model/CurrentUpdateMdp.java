package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * In-memory state for an MDP update: a quotation id, a pin, and the selected Subcripcion and
 * MDPUsuario.
 */
public class CurrentUpdateMdp implements Serializable {
    /**
     * Only the quotation's id is kept, not a Quotation object.
     */
    private String quotationId;
    private String mdpPin;
    /**
     * Whole objects are held here. Writing this object out needs Subcripcion and MDPUsuario to be
     * Serializable.
     */
    private Subcripcion subcripcionSelected;
    private MDPUsuario mdpSelected;

    /**
     * Stores all four arguments as given, with no null check.
     */
    public CurrentUpdateMdp(String quotationId, String mdpPin, Subcripcion subcripcionSelected, MDPUsuario mdpSelected) {
        this.quotationId = quotationId;
        this.mdpPin = mdpPin;
        this.subcripcionSelected = subcripcionSelected;
        this.mdpSelected = mdpSelected;
    }

    /**
     * Access method for the quotationId property.
     *
     * @return the current value of the quotationId property
     */
    public String getQuotationId() {
        return quotationId;
    }

    /**
     * Setter method for the quotationId property.
     *
     * @param quotationId the new value for the quotationId property
     */
    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    /**
     * Access method for the mdpPin property.
     *
     * @return the current value of the mdpPin property
     */
    public String getMdpPin() {
        return mdpPin;
    }

    /**
     * Setter method for the mdpPin property.
     *
     * @param mdpPin the new value for the mdpPin property
     */
    public void setMdpPin(String mdpPin) {
        this.mdpPin = mdpPin;
    }

    /**
     * Access method for the subcripcionSelected property.
     *
     * @return the current value of the subcripcionSelected property
     */
    public Subcripcion getSubcripcionSelected() {
        return subcripcionSelected;
    }

    /**
     * Setter method for the subcripcionSelected property.
     *
     * @param subcripcionSelected the new value for the subcripcionSelected property
     */
    public void setSubcripcionSelected(Subcripcion subcripcionSelected) {
        this.subcripcionSelected = subcripcionSelected;
    }

    public MDPUsuario getMdpSelected() {
        return mdpSelected;
    }

    public void setMdpSelected(MDPUsuario mdpSelected) {
        this.mdpSelected = mdpSelected;
    }
}
