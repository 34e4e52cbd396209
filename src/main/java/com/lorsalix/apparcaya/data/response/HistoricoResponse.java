package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;
import com.lorsalix.apparcaya.data.model.Historico;

import java.util.List;

/**
 * Answer of Service_ListTransactions: the payment history rows, with a code and text that may
 * carry a warning (99/999) next to the rows.
 */
public class HistoricoResponse {

    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorString")
    private String errorString;
    @SerializedName("lista")
    private List<Historico> lista;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public List<Historico> getLista() {
        return lista;
    }
}
