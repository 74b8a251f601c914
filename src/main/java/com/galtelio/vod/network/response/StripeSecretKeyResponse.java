/*
 * Response holding client secret data under result. The field is package-private, so Jackson
 * reaches it through the public getter and setter.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.vod.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StripeSecretKeyResponse extends BaseResponse{
    ClientSecretData result;

    public ClientSecretData getResult() {
        return result;
    }

    public void setResult(ClientSecretData result) {
        this.result = result;
    }
}
