/*
 * Bundles a list of AllSeriesSubscriptionsItem offers, a mediaType string and a list of MediaItem
 * entries, which in turn carry categories, an instructor and topics. The object only stores what
 * the parser or a caller sets.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Feeds{

	/**
	 * Either list is null, not empty, when its key is missing, so iterating it needs a null check.
	 */
	@SerializedName("allSeriesSubscriptions")
	private List<AllSeriesSubscriptionsItem> allSeriesSubscriptions;

	@SerializedName("mediaType")
	private String mediaType;

	@SerializedName("media")
	private List<MediaItem> media;

	public void setAllSeriesSubscriptions(List<AllSeriesSubscriptionsItem> allSeriesSubscriptions){
		this.allSeriesSubscriptions = allSeriesSubscriptions;
	}

	public List<AllSeriesSubscriptionsItem> getAllSeriesSubscriptions(){
		return allSeriesSubscriptions;
	}

	public void setMediaType(String mediaType){
		this.mediaType = mediaType;
	}

	public String getMediaType(){
		return mediaType;
	}

	public void setMedia(List<MediaItem> media){
		this.media = media;
	}

	public List<MediaItem> getMedia(){
		return media;
	}

}
