/*
 * Adds no fields of its own, so only inherited BaseResponse fields are populated.
 */
package com.galtelio.personalvideo.network.response;

import com.galtelio.personalvideo.network.BaseResponse;

public class DeleteResponse extends BaseResponse {
}
