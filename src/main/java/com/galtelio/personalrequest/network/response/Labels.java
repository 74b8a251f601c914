/*
 * Serializable label with an id, a parent id and timestamps, plus an isSelected flag that defaults
 * to false.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Labels implements Serializable {
    public int id;
    public int parentId;
    public String name;
    public String createdAt;
    public String updatedAt;
    public boolean isSelected;
}
