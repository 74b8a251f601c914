package com.galtelio.vod.network.response.seriesResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home reply when the module holds series: the series feed and the category tree.
 */
public class SeriesResponseNew {

	@SerializedName("feeds")
	private Feeds feeds;

	@SerializedName("categories")
	private List<CategoriesItem> categories;

	public Feeds getFeeds(){
		return feeds;
	}

	public List<CategoriesItem> getCategories(){
		return categories;
	}
}
