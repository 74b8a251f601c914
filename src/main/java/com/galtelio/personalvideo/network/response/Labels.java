/*
 * Serializable label bound from JSON, with unknown keys ignored; isSelected stays false when the
 * JSON omits it.
 */
package com.galtelio.personalvideo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Labels  implements Serializable {
    public String createdAt;
    public String updatedAt;
    public String name;
    public int id;
    public int parentId;
    public boolean isSelected;

}
