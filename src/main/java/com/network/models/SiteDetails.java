/*
 * Holds one site's id and address parts behind getters, plus a selection flag that the list
 * toggles through setSelected.
 */
package com.network.models;

/**
 * One site of the site list; selected is the list's own single-choice state.
 */
public class SiteDetails {

    int id;
    String name;
    String address;
    String city;
    String state;
    String postalCode;
    /**
     * transient leaves the flag out of Java serialization and out of serializers that skip
     * transient fields, and it is false on every new object.
     */
    private transient boolean selected;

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
