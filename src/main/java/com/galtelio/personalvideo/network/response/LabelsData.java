/*
 * Serializable label group bound from JSON, shaped like Labels but holding a nested Labels list
 * instead of a selection flag; unknown keys ignored.
 */
package com.galtelio.personalvideo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LabelsData  implements Serializable {
    public String createdAt;
    public String updatedAt;
    public String name;
    public int id;
    public int parentId;
    public ArrayList<Labels> labels;
}
