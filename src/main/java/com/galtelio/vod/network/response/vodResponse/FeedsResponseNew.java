package com.galtelio.vod.network.response.vodResponse;

import com.galtelio.vod.network.response.seriesResponse.CategoriesItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home reply when the module holds single videos (episodes): the video feed and the category tree.
 */
public class FeedsResponseNew {

    @SerializedName("feeds")
    private Feeds feeds;

    @SerializedName("categories")
    private List<CategoriesItem> categories;

    public Feeds getFeeds() {
        return feeds;
    }

    public List<CategoriesItem> getCategories() {
        return categories;
    }
}
