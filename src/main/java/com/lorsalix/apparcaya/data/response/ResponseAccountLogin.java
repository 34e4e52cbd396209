/*
 * Gson fills this object from the login JSON by matching each @SerializedName key, and the getters
 * only return what was parsed. Keys absent from the JSON keep Java defaults: null for the strings,
 * 0 for AccountID and State, 0.0 for Balance and false for AcceptDep. The fields of the parent
 * ResponseValue are read from the same JSON object.
 */
package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of CustomerAccountLogin (by email, session or payment method): Response/Error, the new
 * session and the account's profile.
 */
public class ResponseAccountLogin extends ResponseValue {

    /**
     * Null when the answer carries no AccountSession, so check it before storing it as the current
     * session.
     */
    @SerializedName("AccountSession")
    private String accountSession;
    /**
     * A missing AccountID reads as 0, which can't be told apart from an id of 0.
     */
    @SerializedName("AccountID")
    private int accountID;
    @SerializedName("AcceptDep")
    private boolean acceptDep;
    @SerializedName("Email")
    private String email;
    @SerializedName("Name")
    private String name;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Nif")
    private String nif;
    @SerializedName("Address")
    private String address;
    @SerializedName("City")
    private String city;
    @SerializedName("Province")
    private String province;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Advertising")
    private String advertising;
    @SerializedName("State")
    private int state;
    /**
     * Parsed as a double, so a fractional amount is kept. A missing key gives 0.0, the same as an
     * empty balance.
     */
    @SerializedName("Balance")
    private double balance;

    public String getAccountSession() {
        return accountSession;
    }

    public int getAccountID() {
        return accountID;
    }

    public boolean isAcceptDep() {
        return acceptDep;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNif() {
        return nif;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdvertising() {
        return advertising;
    }

    public int getState() {
        return state;
    }

    public double getBalance() {
        return balance;
    }
}
