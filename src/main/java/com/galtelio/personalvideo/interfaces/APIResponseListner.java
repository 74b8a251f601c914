/*
 * Callback receiving a raw response string and a parse-type string.
 */
package com.galtelio.personalvideo.interfaces;

public interface APIResponseListner {

    void apiResponse(String ResponseString, String ParseType);
}
