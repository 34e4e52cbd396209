package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite row linking two Servicio rows, service and dependencie, under one ServicioPoi.
 */
public class Dependencie implements Serializable {
    /**
     * The primary key is used as given, not generated. An unset int is 0, so rows created without
     * set_id collide on that key.
     */
    @DatabaseField(id = true)
    private int _id;

    /**
     * Both Servicio links are required and stored as the service's _id. foreignAutoRefresh loads
     * each full Servicio whenever this row is read.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
    private Servicio service;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
    private Servicio dependencie;

    /**
     * Required but not auto-refreshed. In a loaded row, servicioPoi has only its id filled in.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private ServicioPoi servicioPoi;

    Dependencie() {
        // needed by ormlite
    }

    /**
     * The id comes last here, unlike the field order.
     */
    public Dependencie(Servicio service, Servicio dependencie, ServicioPoi servicioPoi, int _id) {
        this._id = _id;
        this.service = service;
        this.dependencie = dependencie;
        this.servicioPoi = servicioPoi;

    }

    /**
     * Access method for the _id property.
     *
     * @return the current value of the _id property
     */
    public int get_id() {
        return _id;

    }

    /**
     * Setter method for the _id property.
     *
     * @param _id the new value for the _id property
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Access method for the service property.
     *
     * @return the current value of the service property
     */
    public Servicio getService() {
        return service;
    }

    /**
     * Setter method for the service property.
     *
     * @param service the new value for the service property
     */
    public void setService(Servicio service) {
        this.service = service;
    }

    /**
     * Access method for the dependencie property.
     *
     * @return the current value of the dependencie property
     */
    public Servicio getDependencie() {
        return dependencie;
    }

    /**
     * Setter method for the dependencie property.
     *
     * @param dependencie the new value for the dependencie property
     */
    public void setDependencie(Servicio dependencie) {
        this.dependencie = dependencie;
    }

    /**
     * Access method for the servicioPoi property.
     *
     * @return the current value of the servicioPoi property
     */
    public ServicioPoi getServicioPoi() {
        return servicioPoi;
    }

    /**
     * Setter method for the servicioPoi property.
     *
     * @param servicioPoi the new value for the servicioPoi property
     */
    public void setServicioPoi(ServicioPoi servicioPoi) {
        this.servicioPoi = servicioPoi;
    }

    /**
     * Includes the toString of each linked object.
     */
    @Override
    public String toString() {
        return "Dependencie{" +
                "_id=" + _id +
                ", service=" + service +
                ", dependencie=" + dependencie +
                ", servicioPoi=" + servicioPoi +
                '}';
    }
}
