package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * In-memory state of a recharge in progress, holding a primary and a secondary MDPUsuario.
 */
public class CurrentRecharge implements Serializable {
    private MDPUsuario mdpUsuario;
    /**
     * Independent of mdpUsuario. Nothing here stops both from being null or being the same object.
     */
    private MDPUsuario mdpUsuarioSecondary;
    private String idMDP;
    private String pin;
    /**
     * Held as a double, so sums are binary approximations. For example, 0.1 + 0.2 gives
     * 0.30000000000000004, so exact equality checks on this value can fail.
     */
    private double progressAmount;
    /**
     * There are no bounds or stepping here. The value changes only through the constructor or
     * setSequence.
     */
    private int sequence;

    /**
     * Stores every argument as given, without validation.
     */
    public CurrentRecharge(MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary, String idMDP, String pin, double progressAmount, int sequence) {
        this.mdpUsuario = mdpUsuario;
        this.mdpUsuarioSecondary = mdpUsuarioSecondary;
        this.idMDP = idMDP;
        this.pin = pin;
        this.progressAmount = progressAmount;
        this.sequence = sequence;
    }

    /**
     * Access method for the mdpUsuario property.
     *
     * @return the current value of the mdpUsuario property
     */
    public MDPUsuario getMdpUsuario() {
        return mdpUsuario;
    }

    /**
     * Setter method for the mdpUsuario property.
     *
     * @param mdpUsuario the new value for the mdpUsuario property
     */
    public void setMdpUsuario(MDPUsuario mdpUsuario) {
        this.mdpUsuario = mdpUsuario;
    }

    /**
     * Access method for the mdpUsuarioSecondary property.
     *
     * @return the current value of the mdpUsuarioSecondary property
     */
    public MDPUsuario getMdpUsuarioSecondary() {
        return mdpUsuarioSecondary;
    }

    /**
     * Setter method for the mdpUsuarioSecondary property.
     *
     * @param mdpUsuarioSecondary the new value for the mdpUsuarioSecondary property
     */
    public void setMdpUsuarioSecondary(MDPUsuario mdpUsuarioSecondary) {
        this.mdpUsuarioSecondary = mdpUsuarioSecondary;
    }

    /**
     * Access method for the idMDP property.
     *
     * @return the current value of the idMDP property
     */
    public String getIdMDP() {
        return idMDP;
    }

    /**
     * Setter method for the idMDP property.
     *
     * @param idMDP the new value for the idMDP property
     */
    public void setIdMDP(String idMDP) {
        this.idMDP = idMDP;
    }

    /**
     * Access method for the pin property.
     *
     * @return the current value of the pin property
     */
    public String getPin() {
        return pin;
    }

    /**
     * Setter method for the pin property.
     *
     * @param pin the new value for the pin property
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Access method for the progressAmount property.
     *
     * @return the current value of the progressAmount property
     */
    public double getProgressAmount() {
        return progressAmount;
    }

    /**
     * Setter method for the progressAmount property.
     *
     * @param progressAmount the new value for the progressAmount property
     */
    public void setProgressAmount(double progressAmount) {
        this.progressAmount = progressAmount;
    }

    /**
     * Access method for the sequence property.
     *
     * @return the current value of the sequence property
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Setter method for the sequence property.
     *
     * @param sequence the new value for the sequence property
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
