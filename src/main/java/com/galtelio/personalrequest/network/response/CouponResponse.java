/*
 * Wraps a single CouponData in the result field.
 */
package com.galtelio.personalrequest.network.response;

import com.galtelio.personalrequest.network.BaseResponse;

public class CouponResponse extends BaseResponse {
    public CouponData result;
}
