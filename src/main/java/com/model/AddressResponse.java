/*
 * Adds the JSON "result" object, as an AddressModel, to BaseResponse.
 */
package com.model;

import com.google.gson.annotations.SerializedName;
import com.network.models.BaseResponse;

public class AddressResponse extends BaseResponse {
    @SerializedName("result")
    public AddressModel result;
}
