/*
 * Keeps the map filter settings: feature flags, a parking type string, a CA flag and the list
 * order. serialize turns the object into a JSON string with Gson, and the static deserialize
 * rebuilds an instance from it. Gson skips static fields, so the string constants and
 * serialVersionUID are never written to the JSON.
 */
package com.lorsalix.apparcaya.data.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Filtro que regular en el mapa la presentación de los puntos e informacion
 */
public class FiltroMapa implements Serializable {

    public static String TIPOPARKREGULADO = "regulado";
    public static String TIPOPARKPARKING = "parking";
    public static String TIPOPARKRESERVA = "reserva";
    public static String TIPOPARKTODOS = "todos";

    public static String ORDERAZ = "alfabetico";
    public static String ORDERDISTANCIA = "distancia";

    /**
     * Fixed at 1 so that Java serialization of saved instances keeps working across field changes,
     * as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private boolean camara;
    private boolean minusvalidos;
    private boolean techo;
    private boolean vigilante;
    private boolean wc;
    private boolean favoritos;
    private String tipoAparcamiento;
    private boolean filtroCA;
    private String order;

    /**
     * The constructor leaves order unset, so a new filter has a null order until setOrder or
     * getOrder is called.
     */
    public FiltroMapa(boolean camara, boolean minusvalidos, boolean techo,
                      boolean vigilante, boolean wc, boolean favoritos, String tipoAparcamiento, boolean filtroCA) {
        this.camara = camara;
        this.minusvalidos = minusvalidos;
        this.techo = techo;
        this.vigilante = vigilante;
        this.wc = wc;
        this.favoritos = favoritos;
        this.tipoAparcamiento = tipoAparcamiento;
        this.filtroCA = filtroCA;
    }

    public boolean isCamara() {
        return camara;
    }

    public void setCamara(boolean camara) {
        this.camara = camara;
    }

    public boolean isMinusvalidos() {
        return minusvalidos;
    }

    public void setMinusvalidos(boolean minusvalidos) {
        this.minusvalidos = minusvalidos;
    }

    public boolean isTecho() {
        return techo;
    }

    public void setTecho(boolean techo) {
        this.techo = techo;
    }

    public boolean isVigilante() {
        return vigilante;
    }

    public void setVigilante(boolean vigilante) {
        this.vigilante = vigilante;
    }

    public boolean isWc() {
        return wc;
    }

    public void setWc(boolean wc) {
        this.wc = wc;
    }

    public boolean isFavoritos() {
        return favoritos;
    }

    public void setFavoritos(boolean favoritos) {
        this.favoritos = favoritos;
    }

    public String getTipoAparcamiento() {
        return tipoAparcamiento;
    }

    public void setTipoAparcamiento(String tipoAparcamiento) {
        this.tipoAparcamiento = tipoAparcamiento;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * Fields missing from the JSON stay false or null. For example, JSON without "order" yields a
     * null order, which getOrder then replaces with ORDERDISTANCIA.
     */
    public static FiltroMapa deserialize(String ob) {
        return new Gson().fromJson(ob, FiltroMapa.class);
    }

    public boolean isFiltroCA() {
        return filtroCA;
    }

    public void setFiltroCA(boolean filtroCA) {
        this.filtroCA = filtroCA;
    }

    /**
     * Lazy default: the first read of a null order stores ORDERDISTANCIA in the field. A later
     * serialize therefore writes "distancia" even though the caller never set it.
     */
    public String getOrder() {
        if(order == null){
            order = ORDERDISTANCIA;
        }
        return order;
    }

    /**
     * Accepts any string, including null. A null order is defaulted again on the next getOrder
     * call.
     */
    public void setOrder(String order) {
        this.order = order;
    }
}
