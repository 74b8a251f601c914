/*
 * Request body holding a coupon code and product SKU. Jackson writes both through their public
 * getters.
 */
package com.galtelio.vod.network.request;

public class CouponRequest {
    private String couponCode, productSku;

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
