package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the account methods (create, activate, password mail, customer data): Response/Error
 * plus the account id (null when no account was made) and the customer id.
 */
public class ResponseCuenta extends ResponseValue {

    @SerializedName("Id")
    private String Id;
    @SerializedName("Cliente")
    private Integer Cliente;

    public String getId() {
        return Id;
    }

    public Integer getCliente() {
        return Cliente;
    }
}
