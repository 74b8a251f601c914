/*
 * Wraps a BaseResponse whose result holds a ClientSecretData; the field is package-private, so
 * JSON binding goes through getResult and setResult.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StripeSecretKeyResponse extends BaseResponse {

    ClientSecretData result;

    public ClientSecretData getResult() {
        return result;
    }

    public void setResult(ClientSecretData result) {
        this.result = result;
    }
}
