package com.galtelio.vod.network.request;

/**
 * Request body of the add/remove favourite calls: the item id and its kind ("VOD").
 */
public class AddFavouriteData {
    private String videoId;
    private String type;

    public AddFavouriteData(String videoId, String type) {
        this.videoId = videoId;
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getType() {
        return type;
    }
}
