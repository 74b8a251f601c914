package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A sub-category inside CategoriesItem.subCategory; it may hold its own sub-categories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubCategoryItem{

	@SerializedName("isDisable")
	private int isDisable;

	@SerializedName("createdAt")
	private String createdAt;

	@SerializedName("level")
	private int level;

	@SerializedName("id")
	private int id;

	@SerializedName("displayorder")
	private int displayorder;

	@SerializedName("newOrder")
	private String newOrder;

	@SerializedName("category")
	private String category;

	@SerializedName("updatedAt")
	private String updatedAt;

	@SerializedName("videoCount")
	private int videoCount;

	@SerializedName("subCategory")
	private List<SubCategoryItem> subCategory;

	public int getIsDisable(){
		return isDisable;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public int getLevel(){
		return level;
	}

	public int getId(){
		return id;
	}

	public int getDisplayorder(){
		return displayorder;
	}

	public String getNewOrder(){
		return newOrder;
	}

	public String getCategory(){
		return category;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public int getVideoCount(){
		return videoCount;
	}

	public List<SubCategoryItem> getSubCategory(){
		return subCategory;
	}
}
