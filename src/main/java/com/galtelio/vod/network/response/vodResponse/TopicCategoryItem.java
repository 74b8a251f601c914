package com.galtelio.vod.network.response.vodResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * A category label attached to a video (MediaItem.topicCategory).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicCategoryItem {

    @SerializedName("topicId")
    private int topicId;

    @SerializedName("level")
    private int level;

    @SerializedName("category")
    private String category;

    @SerializedName("categoryId")
    private int categoryId;

    public int getTopicId() {
        return topicId;
    }

    public int getLevel() {
        return level;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
