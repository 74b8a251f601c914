/*
 * Mutable holder pairing a country name with its value, plus a flag that starts false until
 * setCountry changes it.
 */
package com.model;

public class CountryData {
    /**
     * Defaults to false, so isCountry() is false for any instance on which setCountry was never
     * called.
     */
    private boolean isCountry =false;
    private String countryValue;
    private String countryName;

    public void setCountryValue(String value){
        countryValue=value;
    }

    public void setCountryName(String name){
        countryName= name;
    }

    public boolean isCountry() {
        return isCountry;
    }

    public String getCountryValue() {
        return countryValue;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountry(boolean country) {
        isCountry = country;
    }
}
