/*
 * Coupon result with type, name and discount as strings, plus nested adjustment details holding
 * type, value and a validity flag.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponData {
    public   class Adjustment{
        public String type, value;
        public boolean valid;
    }

    public String type, name, discount;

    public Adjustment adjustmentDetails;
}
