/*
 * Gson model mapping a JSON object of times, service data, several amounts, an open flag, a
 * transactions list and a registration. Each field carries @Expose, so all of them are kept even
 * by a Gson built with excludeFieldsWithoutExposeAnnotation. Numbers and the flag are boxed, so a
 * key missing from the JSON leaves null, and unboxing a getter's result then throws
 * NullPointerException.
 */
package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseTitleSubscribeEditMdp implements Serializable {

    @SerializedName("StartTime")
    @Expose
    private Integer startTime;
    @SerializedName("FinalTime")
    @Expose
    private Integer finalTime;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("PoI")
    @Expose
    private Integer poI;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String for text, a
     * Double for any number, a map for an object, a list for an array, or null.
     */
    @SerializedName("PoISec")
    @Expose
    private Object poISec;
    @SerializedName("ServiceID")
    @Expose
    private Integer serviceID;
    @SerializedName("ServiceName")
    @Expose
    private String serviceName;
    /**
     * Kept as a String, so a JSON number here is read as its text.
     */
    @SerializedName("Localizador")
    @Expose
    private String localizador;
    @SerializedName("inUse")
    @Expose
    private Integer inUse;
    /**
     * Like PoISec, an untyped value whose Java class depends on the JSON it comes from.
     */
    @SerializedName("IDExterno")
    @Expose
    private Object iDExterno;
    /**
     * Integer, so a JSON number with a fractional part makes Gson throw while parsing rather than
     * rounding it.
     */
    @SerializedName("Amount")
    @Expose
    private Integer amount;
    @SerializedName("ServiceAmount")
    @Expose
    private Integer serviceAmount;
    @SerializedName("UndiscountedAmount")
    @Expose
    private Integer undiscountedAmount;
    @SerializedName("Discount")
    @Expose
    private Integer discount;
    @SerializedName("NettAmount")
    @Expose
    private Integer nettAmount;
    @SerializedName("ComAmount")
    @Expose
    private Integer comAmount;
    @SerializedName("Time")
    @Expose
    private Integer time;
    @SerializedName("Open")
    @Expose
    private Boolean open;
    /**
     * Gson maps each element with ResponseTransactionSubscribeEditMdp's own annotations. The list
     * is null when "Transactions" is absent and empty for [].
     */
    @SerializedName("Transactions")
    @Expose
    private List<ResponseTransactionSubscribeEditMdp> transactions;

    @SerializedName("Registration")
    @Expose
    private String registration;

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(Integer finalTime) {
        this.finalTime = finalTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPoI() {
        return poI;
    }

    public void setPoI(Integer poI) {
        this.poI = poI;
    }

    public Object getPoISec() {
        return poISec;
    }

    public void setPoISec(Object poISec) {
        this.poISec = poISec;
    }

    public Integer getServiceID() {
        return serviceID;
    }

    public void setServiceID(Integer serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getLocalizador() {
        return localizador;
    }

    public void setLocalizador(String localizador) {
        this.localizador = localizador;
    }

    public Integer getInUse() {
        return inUse;
    }

    public void setInUse(Integer inUse) {
        this.inUse = inUse;
    }

    public Object getIDExterno() {
        return iDExterno;
    }

    public void setIDExterno(Object iDExterno) {
        this.iDExterno = iDExterno;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(Integer serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public Integer getUndiscountedAmount() {
        return undiscountedAmount;
    }

    public void setUndiscountedAmount(Integer undiscountedAmount) {
        this.undiscountedAmount = undiscountedAmount;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public Integer getNettAmount() {
        return nettAmount;
    }

    public void setNettAmount(Integer nettAmount) {
        this.nettAmount = nettAmount;
    }

    public Integer getComAmount() {
        return comAmount;
    }

    public void setComAmount(Integer comAmount) {
        this.comAmount = comAmount;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    /**
     * May return null when "Open" was absent, so test it with Boolean.TRUE.equals rather than
     * unboxing it.
     */
    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object.
     */
    public List<ResponseTransactionSubscribeEditMdp> getTransactions() {
        return transactions;
    }

    /**
     * Keeps the passed list reference rather than copying it.
     */
    public void setTransactions(List<ResponseTransactionSubscribeEditMdp> transactions) {
        this.transactions = transactions;
    }
}
