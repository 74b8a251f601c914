/*
 * Maps an upload result onto public fields on top of BaseResponse, with its own status boolean and
 * statusCode beside the resource URLs and names.
 */
package com.galtelio.personalrequest.network.response;

import com.galtelio.personalrequest.network.BaseResponse;

public class UploadVideoResponse extends BaseResponse {
    public boolean status;
    public int statusCode;
    public int id;
    public String resourceUrl;
    public String resourceThumbUrl;
    public String resource;
    public String resourceThumb;
}
