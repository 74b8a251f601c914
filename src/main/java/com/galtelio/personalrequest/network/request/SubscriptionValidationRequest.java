/*
 * Request body holding a package id, a payment token, a payment method, a payment intent id and a
 * coupon code, each private with a getter and a setter. Jackson names each property after its
 * getter, so payment_intent_id is written as paymentIntentId, while package_id, stripe_token and
 * payment_method keep their underscores.
 */
package com.galtelio.personalrequest.network.request;

public class SubscriptionValidationRequest {
    private String package_id;
    private String stripe_token;
    private String payment_method;
    private String payment_intent_id;
    private String couponCode;

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setStripe_token(String stripe_token) {
        this.stripe_token = stripe_token;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getStripe_token() {
        return stripe_token;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPaymentIntentId() {
        return payment_intent_id;
    }

    public void setPaymentIntentId(String payment_intent_id) {
        this.payment_intent_id = payment_intent_id;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
