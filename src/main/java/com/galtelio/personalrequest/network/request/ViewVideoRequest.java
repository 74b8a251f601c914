/*
 * Request body carrying one string id.
 */
package com.galtelio.personalrequest.network.request;

public class ViewVideoRequest {
    public String id;
}
