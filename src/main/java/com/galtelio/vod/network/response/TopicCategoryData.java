/*
 * Topic category with its id, level and parent, plus its sub-categories as full objects under
 * subCategory and as bare ids under subCategoriesId. Serializable so it can nest within feed
 * items.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicCategoryData implements Serializable {
    public int id, level, parentCategory;
    public String category;

    @JsonProperty("subCategory")
    public ArrayList<SubCategoryData> subCategory;

    @JsonProperty("subCategoriesId")
    public ArrayList<Integer> subCategoriesId;
}
