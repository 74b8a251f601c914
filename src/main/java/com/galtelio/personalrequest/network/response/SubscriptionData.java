/*
 * Holds one subscription package from a JSON response, with read-only package fields and a few
 * mutable ones, and is Serializable so the whole object can travel through Java serialization.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionData implements Serializable {

    private int id;
    private String stripePackage;
    private int count;
    private String price;
    private String packageId;
    /**
     * Starts false for each new instance and is changed through setSelected.
     */
    private boolean isSelected = false;

    /**
     * actualPrice and offerLabel have setters, alongside the selection flag, so code can overwrite
     * them after parsing, while price has no setter.
     */
    private String actualPrice;
    private String offerLabel;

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
