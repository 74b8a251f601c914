package com.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One site of GET getSiteList; selected marks the user's home site (and the one tapped).
 */
public class SiteDetails {

    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("address")
    String address;
    @SerializedName("city")
    String city;
    @SerializedName("state")
    String state;
    @SerializedName("postalCode")
    String postalCode;
    @SerializedName("selected")
    boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
