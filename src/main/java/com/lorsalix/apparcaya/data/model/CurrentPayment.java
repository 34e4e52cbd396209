/*
 * Collects the state of one payment being prepared: the target poi, service, vehicle plate, chosen
 * quotation, ticket, payment-method user and pin, plus the extra quotations on offer, those
 * picked, and the service dependencies. The constructor takes every value at once, and setters let
 * later steps change single fields. No field is transient, so the whole set travels together when
 * the object is serialized. Nothing is validated, and nulls are accepted everywhere.
 */
package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CurrentPayment implements Serializable {
    private boolean saveFirma;
    private String pin;
    private String poiAutoId;
    /**
     * The poi is known by two independent ids, the string poiAutoId and the int poiId. The
     * constructor and setters set each one separately, and no code here keeps them in agreement.
     */
    private int poiId;
    private String serviceId;
    private String vehiclePlate;
    private Quotation quotation;
    private String ticket;
    private MDPUsuario mdpUsuario;

    /**
     * The checked list and the map below are stored separately. No code here requires the checked
     * quotations to also appear in the map, or removes them from it.
     */
    private List<Quotation> quotationAditionalListChecked;//Quotation Incrementos Seleccionados
    /**
     * Keyed by Integer. The key's meaning comes from whoever fills the map; nothing in this class
     * reads the keys.
     */
    private Map<Integer, Quotation> quotationAditionalList;//Quotation Incrementos
    private ArrayList<Dependencie> dependencies;

    /**
     * Stores every argument by reference without copying. Changes the caller makes later to the
     * lists or the map show through this object's getters, and the reverse holds as well.
     */
    public CurrentPayment(boolean saveFirma, String pin, String poiAutoId, int poiId, String serviceId, String vehiclePlate,
                          Quotation quotation, String ticket, MDPUsuario mdpUsuario, List<Quotation> quotationAditionalListChecked,
                          Map<Integer, Quotation> quotationAditionalList, ArrayList<Dependencie> dependencies) {
        this.saveFirma = saveFirma;
        this.pin = pin;
        this.poiAutoId = poiAutoId;
        this.poiId = poiId;
        this.serviceId = serviceId;
        this.vehiclePlate = vehiclePlate;
        this.quotation = quotation;
        this.ticket = ticket;
        this.mdpUsuario = mdpUsuario;
        this.quotationAditionalListChecked = quotationAditionalListChecked;
        this.quotationAditionalList = quotationAditionalList;
        this.dependencies = dependencies;
    }

    /**
     * Access method for the saveFirma property.
     *
     * @return the current value of the saveFirma property
     */
    public boolean isSaveFirma() {
        // A primitive boolean, so it is false unless the constructor or setter passed true.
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
     * Access method for the poiAutoId property.
     *
     * @return the current value of the poiAutoId property
     */
    public String getPoiAutoId() {
        return poiAutoId;
    }

    public void setPoiAutoId(String poiAutoId) {
        this.poiAutoId = poiAutoId;
    }

    /**
     * An int, so an unset poi id reads as 0 rather than null, unlike poiAutoId.
     */
    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public Quotation getQuotation() {
        return quotation;
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public MDPUsuario getMdpUsuario() {
        return mdpUsuario;
    }

    public void setMdpUsuario(MDPUsuario mdpUsuario) {
        this.mdpUsuario = mdpUsuario;
    }

    /**
     * Returns the stored list itself, so adding to it changes this payment's checked set directly.
     */
    public List<Quotation> getQuotationAditionalListChecked() {
        return quotationAditionalListChecked;
    }

    public void setQuotationAditionalListChecked(List<Quotation> quotationAditionalListChecked) {
        this.quotationAditionalListChecked = quotationAditionalListChecked;
    }

    public Map<Integer, Quotation> getQuotationAditionalList() {
        return quotationAditionalList;
    }

    public void setQuotationAditionalList(Map<Integer, Quotation> quotationAditionalList) {
        this.quotationAditionalList = quotationAditionalList;
    }

    /**
     * Returns the stored ArrayList itself, with the same sharing as the quotation collections.
     */
    public ArrayList<Dependencie> getDependencies() {
        return dependencies;
    }

    public void setDependencies(ArrayList<Dependencie> dependencies) {
        this.dependencies = dependencies;
    }
}
