package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An element of Instructor.roles; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RolesItem{
}
