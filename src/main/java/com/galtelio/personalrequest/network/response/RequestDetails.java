/*
 * Binds a request's details from JSON, with createdAt as a nested CreatedAt object and a list of
 * RequestVideos; unknown keys are skipped.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDetails {
    public CreatedAt createdAt;
    public int status;
    public String goal;
    public String topic;
    public int id;

    public String lesson;
    public String requestDescription;
    public ArrayList<RequestVideos> requestVideos;
}
