/*
 * Response whose result object carries the paymentTerms text alongside the inherited status
 * fields.
 */
package com.network.models;

import com.google.gson.annotations.SerializedName;

public class PaymentTerms extends BaseResponse {

    @SerializedName("result")
    public PaymentTermsResult result;

    public class PaymentTermsResult {

        @SerializedName("paymentTerms")
        public String paymentTerms;

        /**
         * Explicit no-argument constructor for the nested result type.
         */
        public PaymentTermsResult() {
        }
    }
}
