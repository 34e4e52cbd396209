/*
 * Immutable value holder for one dependent title: the constructor sets all four fields and only
 * getters follow, so a built instance never changes.
 */
package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * A dependent title bought together with a ticket: the "Dependents" entries of a title.
 */
public class TicketDependents implements Serializable {

    private String title;
    private int serviceID;
    private String serviceName;
    /**
     * Amount kept as a double exactly as passed in; nothing here rounds or validates it.
     */
    private double importeCotizado;

    public TicketDependents(String title, int serviceID, String serviceName, double importeCotizado) {
        this.title = title;
        this.serviceID = serviceID;
        this.serviceName = serviceName;
        this.importeCotizado = importeCotizado;
    }

    public String getTitle() {
        return title;
    }

    public int getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public double getImporteCotizado() {
        return importeCotizado;
    }
}
