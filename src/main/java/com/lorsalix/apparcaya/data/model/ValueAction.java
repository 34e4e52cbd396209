package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * One choice of an input action ("arrayValueAction"): a key sent back to the server and the name
 * and description shown to the user. Gson binds the field names.
 */
public class ValueAction implements Serializable {

    private String key;
    private Value value;

    public String getKey() {
        return key;
    }

    public Value getValue() {
        return value;
    }

    public static class Value implements Serializable {
        private String name;
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
