/*
 * Callback that receives an API result as two strings.
 */
package com.galtelio.vod.interfaces;

public interface APIResponseListner {

    void apiResponse(String firstParam, String secondParam);
}
