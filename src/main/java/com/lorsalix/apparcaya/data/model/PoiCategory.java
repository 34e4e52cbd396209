package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite row linking a Poi to one of its categories (Poi.lcatsec). The POI queries join on it and
 * filter by catId.
 */
public class PoiCategory implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private Integer catId;

    @DatabaseField(foreign = true, canBeNull = false)
    private Poi poi;

    PoiCategory() {
    }

    public PoiCategory(Poi poi, Integer catId) {
        this.poi = poi;
        this.catId = catId;
    }

    public Integer getCatId() {
        return catId;
    }

    public Poi getPoi() {
        return poi;
    }
}
