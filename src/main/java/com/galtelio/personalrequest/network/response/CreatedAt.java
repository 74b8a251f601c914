/*
 * Date string with a numeric timezone type and a timezone name.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreatedAt {
    public String date;
    public int timezoneType;
    public String timezone;
}
