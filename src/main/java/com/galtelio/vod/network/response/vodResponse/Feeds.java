/*
 * Wraps a feed response: a media-type string and a list of MediaItem records, plus a subscriptions
 * list whose elements are left untyped.
 */
package com.galtelio.vod.network.response.vodResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Feeds {

    /**
     * Declared as List<Object>, so the JSON library fills it with its own generic values, such as
     * maps for objects, and callers must cast.
     */
    @SerializedName("allSeriesSubscriptions")
    private List<Object> allSeriesSubscriptions;

    @SerializedName("mediaType")
    private String mediaType;

    @SerializedName("media")
    private List<MediaItem> media;

    public void setAllSeriesSubscriptions(List<Object> allSeriesSubscriptions) {
        this.allSeriesSubscriptions = allSeriesSubscriptions;
    }

    public List<Object> getAllSeriesSubscriptions() {
        return allSeriesSubscriptions;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMedia(List<MediaItem> media) {
        this.media = media;
    }

    public List<MediaItem> getMedia() {
        return media;
    }

}
