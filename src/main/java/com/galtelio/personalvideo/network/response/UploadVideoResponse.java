/*
 * Upload result extending BaseResponse with status, status code, and resource and thumbnail values
 * plus their URLs.
 */
package com.galtelio.personalvideo.network.response;

import com.galtelio.personalvideo.network.BaseResponse;

public class UploadVideoResponse extends BaseResponse {

    public boolean status;
    public int statusCode;

    public String resource;
    public String resourceUrl;
    public String resourceThumb;
    public String resourceThumbUrl;

}
