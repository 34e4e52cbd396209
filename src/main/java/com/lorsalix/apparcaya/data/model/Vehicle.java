package com.lorsalix.apparcaya.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A vehicle of the user's account, as ListCustomerAccountRegistrations returns it and as it is
 * cached in the preferences (Gson). The JSON names are the ones the registration forms send.
 */
public class Vehicle implements Serializable {

    @SerializedName("registration_id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("color")
    private String color;

    @SerializedName("registration_number")
    private String number;

    @SerializedName("favorite")
    private boolean favorite;

    /**
     * Environmental label: 0 to 4 pick a badge in VehiclesAdapter, any other value shows none.
     */
    @SerializedName("env_label")
    private int envLabel;

    public Vehicle(boolean favorite, String color) {
        this.favorite = favorite;
        this.color = color;
    }

    public Vehicle(int id, String name, String color, String number, boolean favorite, int envLabel) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.number = number;
        this.favorite = favorite;
        this.envLabel = envLabel;
    }

    /**
     * The first vehicle marked favorite, or the first of the list when none is. Null for a null or
     * empty list.
     */
    public static Vehicle getFavoriteVehicle(List<Vehicle> vehicles) {
        if (vehicles == null || vehicles.isEmpty()) {
            return null;
        }
        for (Vehicle vehicle : vehicles) {
            if (vehicle.isFavorite()) {
                return vehicle;
            }
        }
        return vehicles.get(0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getEnvLabel() {
        return envLabel;
    }
}
