package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class AccountSubcripcion implements Serializable {

    /**
     * The primary key is used as given, not generated. _id must be set before the row is created,
     * and creating two rows with the same _id fails.
     */
    @DatabaseField(id = true)
    private Long _id;
    @DatabaseField
    private String registration_number;

    @DatabaseField
    private String IDExterno;

    /**
     * Only the subscription's _id is stored in this row. Because of foreignAutoRefresh, ORMLite
     * loads the full Subcripcion each time this record is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
    private Subcripcion subcripcion;

    private Date start;
    private Date timeOut;
    @DatabaseField
    private boolean disabled;

    AccountSubcripcion() {
    } // needed by ormlite

    /**
     * Stores every value as given, with no null or range check. The Date arguments are kept by
     * reference.
     */
    public AccountSubcripcion(Long _id, String registration_number, String idExterno, Subcripcion subcripcion, Date start, Date timeOut, boolean disabled) {
        this._id = _id;
        this.registration_number = registration_number;
        this.IDExterno = idExterno;
        this.subcripcion = subcripcion;
        this.start = start;
        this.timeOut = timeOut;
        this.disabled = disabled;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Access method for the registration_number property.
     *
     * @return the current value of the registration_number property
     */
    public String getRegistration_number() {
        return registration_number;
    }

    /**
     * Setter method for the registration_number property.
     *
     * @param registration_number the new value for the registration_number property
     */
    public void setRegistration_number(String registration_number) {
        this.registration_number = registration_number;
    }

    /**
     * Access method for the idExterno property.
     *
     * @return the current value of the idExterno property
     */
    public String getIDExterno() {
        return IDExterno;
    }

    /**
     * Setter method for the idExterno property.
     *
     * @param idExterno the new value for the idExterno property
     */
    public void setIDExterno(String idExterno) {
        this.IDExterno = idExterno;
    }

    /**
     * Access method for the subcripcion property.
     *
     * @return the current value of the subcripcion property
     */
    public Subcripcion getSubcripcion() {
        return subcripcion;
    }

    /**
     * Setter method for the subcripcion property.
     *
     * @param subcripcion the new value for the subcripcion property
     */
    public void setSubcripcion(Subcripcion subcripcion) {
        this.subcripcion = subcripcion;
    }

    /**
     * Access method for the _id property.
     *
     * @return the current value of the _id property
     */
    public Long get_id() {
        return _id;
    }

    /**
     * Access method for the start property.
     *
     * @return the current value of the start property
     */
    public Date getStart() {
        return start;
    }

    /**
     * Setter method for the start property.
     *
     * @param start the new value for the start property
     */
    public void setStart(Date start) {
        this.start = start;
    }

    /**
     * Access method for the timeOut property.
     *
     * @return the current value of the timeOut property
     */
    public Date getTimeOut() {
        return timeOut;
    }

    /**
     * Setter method for the timeOut property.
     *
     * @param timeOut the new value for the timeOut property
     */
    public void setTimeOut(Date timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Access method for the disabled property.
     *
     * @return the current value of the disabled property
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Setter method for the disabled property.
     *
     * @param disabled the new value for the disabled property
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
