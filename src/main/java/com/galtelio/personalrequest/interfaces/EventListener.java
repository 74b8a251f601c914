/*
 * Passes a single integer count to the activity that implements it.
 */
package com.galtelio.personalrequest.interfaces;

public interface EventListener {
    public void sendDataToActivity(int mcount);
}
