/*
 * Public-field record for one subscription package: ids, name, price and price label, display
 * order, a months count, product id and type.
 */
package com.model;

public class SubscriptionPackageModel {
    public String packageId ;
    public int id;
    public String packageName ;
    public String price ;
    public int displayorder ;
    public int months;
    public String priceLabel;
    public String productId;
    public int subscriptionType;
}
