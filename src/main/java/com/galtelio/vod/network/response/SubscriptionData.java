/*
 * Subscription package record read from JSON into private fields. Price, months, offer label and
 * features are strings, and id and count are ints. Some fields have setters and others only
 * getters. The isSelected and setSelected accessors map to the JSON property name selected, not
 * isSelected. The class is Serializable because it sits in response lists that other Serializable
 * data can hold.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionData implements Serializable {

    /**
     * Prices and months are strings, so arithmetic or sorting needs parsing first; as text, "12"
     * sorts before "6".
     */
    private String price, packageId, packageName, actualPrice, months, offerLabel, features;
    private int    id, count;
    private String stripePackage;
    private String productId;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public int getId() {
        return id;
    }

    public String getStripePackage() {
        return stripePackage;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getOfferLabel() {
        return offerLabel;
    }

    public void setOfferLabel(String offerLabel) {
        this.offerLabel = offerLabel;
    }
}
