package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * Summary of a dependent service added to a payment, passed to the confirmation screen.
 */
public class InfoDependencie implements Serializable {

    private String name;
    private String summaryText;
    private double amount;

    public InfoDependencie(String name, String summaryText, double amount) {
        this.name = name;
        this.summaryText = summaryText;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public double getAmount() {
        return amount;
    }
}
