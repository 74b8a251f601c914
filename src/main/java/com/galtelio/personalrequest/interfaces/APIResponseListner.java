/*
 * Receives a raw result string tagged with the function that produced it.
 */
package com.galtelio.personalrequest.interfaces;

public interface APIResponseListner {

    void apiResponse(String result, String function);
}
