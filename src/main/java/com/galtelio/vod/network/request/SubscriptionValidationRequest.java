/*
 * Request body for validating a subscription purchase: package, payment token, payment method,
 * payment intent id, coupon code and series id. The fields are private, so Jackson names the JSON
 * keys from the getters. getPackage_id gives the key package_id, while getPaymentIntentId gives
 * paymentIntentId.
 */
package com.galtelio.vod.network.request;

public class SubscriptionValidationRequest {

    private String package_id, stripe_token, payment_method, paymentIntentId, couponCode;
    /**
     * Stays 0 unless setSeriesId is called, and default Jackson settings write that 0.
     */
    private int    seriesId;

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

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPaymentIntentId() {
        return paymentIntentId;
    }

    public void setPaymentIntentId(String paymentIntentId) {
        this.paymentIntentId = paymentIntentId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
