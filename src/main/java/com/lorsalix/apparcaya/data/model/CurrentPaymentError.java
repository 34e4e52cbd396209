package com.lorsalix.apparcaya.data.model;

import com.lorsalix.apparcaya.ws.ResultWs;

import java.io.Serializable;

/**
 * Pairs a ResultWs with an int code. The meaning of the code is set by whoever builds the object.
 */
public class CurrentPaymentError implements Serializable {
    private ResultWs resultWs;
    private int code;

    /**
     * Neither value is checked, so resultWs may be null. Writing this object out needs ResultWs to
     * be Serializable.
     */
    public CurrentPaymentError(ResultWs resultWs, int code) {
        this.resultWs = resultWs;
        this.code = code;
    }

    /**
     * Access method for the resultWs property.
     *
     * @return the current value of the resultWs property
     */
    public ResultWs getResultWs() {
        return resultWs;
    }

    /**
     * Setter method for the resultWs property.
     *
     * @param resultWs the new value for the resultWs property
     */
    public void setResultWs(ResultWs resultWs) {
        this.resultWs = resultWs;
    }

    /**
     * Access method for the code property.
     *
     * @return the current value of the code property
     */
    public int getCode() {
        return code;
    }

    /**
     * Setter method for the code property.
     *
     * @param code the new value for the code property
     */
    public void setCode(int code) {
        this.code = code;
    }
}
