package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable value holder with no ORMLite mapping. Nothing here checks or orders its values.
 */
public class CostStretch implements Serializable {
    private Date timeOut;
    /**
     * amount is boxed, so it may be null. Unboxing a null amount into a double throws
     * NullPointerException.
     */
    private Double amount;
    private int acumulatedTime;

    /**
     * Stores the Date by reference.
     */
    public CostStretch(Date timeOut, Double amount, int acumulatedTime) {
        this.timeOut = timeOut;
        this.amount = amount;
        this.acumulatedTime = acumulatedTime;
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
     * Access method for the amount property.
     *
     * @return the current value of the amount property
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * Setter method for the amount property.
     *
     * @param amount the new value for the amount property
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Access method for the acumulatedTime property.
     *
     * @return the current value of the acumulatedTime property
     */
    public int getAcumulatedTime() {
        return acumulatedTime;
    }

    /**
     * Setter method for the acumulatedTime property.
     *
     * @param acumulatedTime the new value for the acumulatedTime property
     */
    public void setAcumulatedTime(int acumulatedTime) {
        this.acumulatedTime = acumulatedTime;
    }
}
