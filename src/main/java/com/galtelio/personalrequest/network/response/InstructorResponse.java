/*
 * Flat item of instructor and resource fields: ids, image and thumbnail strings, category and
 * title text; isNew arrives as a string, not a boolean.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstructorResponse {
    public int id;
    public String instructorProfileImage;
    public String thumb;
    public String instructorName;
    public int type;
    public String resource;
    public String time;
    public String category;
    public String responseUrlTitle;
    public String isNew;
    public String resourceCanvas;
}
