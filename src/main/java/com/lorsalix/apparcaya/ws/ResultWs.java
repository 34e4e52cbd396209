/*
 * Holds the outcome of a web-service call as an error string, an error code and a result object.
 * When built with a non-zero code, it reports a non-fatal crash log. The extra constructor
 * arguments feed only that log and are not stored.
 */
package com.lorsalix.apparcaya.ws;

import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;

public class ResultWs {
    private String errorString;
    private int errorCode;
    private Object resultado;

    /**
     * The log is written here, so a non-zero code is recorded even if a caller later resets it
     * through setErrorCode. The setters never log.
     */
    public ResultWs(String errorString, int errorCode, Object resultado, String method, String bodyReq, String url, String methodRest, String strError, int status, String dataError, String csaCsn) {
        this.errorString = errorString;
        this.errorCode = errorCode;
        this.resultado = resultado;
        if (errorCode != 0){
            // -1 and -2 are reported as "null"
            String errorCodeString = errorCode != -1 && errorCode != -2 ? String.valueOf(errorCode) : "null";
            // The literal GET is passed next to methodRest. Device, subscriber and UID values are
            // read from static RestClient fields at this moment, and the session comes from
            // current preferences.
            BaseApplication.logNonFatalCrashReportNotZero("9002: wsResponseNotZero", method, RestClient.deviceID, RestClient.suscriberID, RestClient.UID, bodyReq, "GET", url, errorCodeString, errorString, methodRest, strError, ApplicationPreferences.getInstance().getUserAccountSession(), status, dataError, csaCsn);
        }
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getResultado() {
        return resultado;
    }

    public void setResultado(Object resultado) {
        this.resultado = resultado;
    }
}
