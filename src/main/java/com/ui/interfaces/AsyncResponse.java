package com.ui.interfaces;

/**
 * @apiNote This interface must be implemented in order to make work the AsyncTask methods<br><br>
 */
public interface AsyncResponse {
    /**
     * Callback method that returns a string value which is the response from the service<br><br>
     *
     * @param response contains the string response from the service<br><br>
     */
    void processFinished(String response);
}
