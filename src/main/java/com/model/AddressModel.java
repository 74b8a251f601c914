/*
 * Plain address record; Gson maps the public fields by their exact names.
 */
package com.model;

public class AddressModel {
    public int userId;
    public String address1;
    public String address2;
    public String city;
    public String postalCode;
    public String state;
    public String country;
}
