/*
 * Coupon details with name, type and discount text, plus a nested adjustment that holds its own
 * type, value and validity flag.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponData {
    public String name;
    public String type;
    public String discount;

    public Adjustment adjustmentDetails;


    public static class Adjustment {
        public String type;
        public String value;
        public boolean valid;
    }

}
