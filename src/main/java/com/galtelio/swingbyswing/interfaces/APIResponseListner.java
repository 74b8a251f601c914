/*
 * Receives a raw API response string with a tag naming the call.
 */
package com.galtelio.swingbyswing.interfaces;

public interface APIResponseListner {

    public void apiResponse(String value,String apiTag);

}
