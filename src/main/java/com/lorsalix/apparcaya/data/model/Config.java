package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite row of the server configuration (GetConfig): one text value per key, looked up by key.
 */
public class Config {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String valor;

    Config() {
    }

    public Config(String id, String valor) {
        this.id = id;
        this.valor = valor;
    }

    public String getId() {
        return id;
    }

    public String getValor() {
        return valor;
    }
}
