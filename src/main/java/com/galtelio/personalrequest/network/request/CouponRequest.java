/*
 * Request body pairing a coupon code with a product SKU; Jackson writes both out through their
 * getters.
 */
package com.galtelio.personalrequest.network.request;

public class CouponRequest {
    private String couponCode;
    private String productSku;

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getProductSku() {
        return productSku;
    }
}
