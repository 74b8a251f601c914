/*
 * Serializable label group holding its own id, name and timestamps along with a list of child
 * Labels, which are Serializable too.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LabelsData implements Serializable {
    public int id;
    public int parentId;
    public String name;
    public String createdAt;
    public String updatedAt;
    public ArrayList<Labels> labels;
}
