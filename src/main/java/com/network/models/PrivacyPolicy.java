/*
 * Response whose result object carries both the privacyPolicy and terms texts alongside the
 * inherited status fields.
 */
package com.network.models;

import com.google.gson.annotations.SerializedName;

public class PrivacyPolicy extends BaseResponse {

    @SerializedName("result")
    public TermsCondition result;

    public class TermsCondition {

        @SerializedName("privacyPolicy")
        public String privacyPolicy;

        @SerializedName("terms")
        public String terms;

        /**
         * Explicit no-argument constructor for the nested result type.
         */
        public TermsCondition() {
        }
    }
}
