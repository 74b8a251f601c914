/*
 * Response wrapping a single coupon under the result key.
 */
package com.galtelio.vod.network.response;

import com.galtelio.vod.network.BaseResponse;

public class CouponResponse extends BaseResponse {
    public CouponData result;
}
