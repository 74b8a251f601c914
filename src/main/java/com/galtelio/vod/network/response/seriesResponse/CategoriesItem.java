/*
 * Describes one category attached to a media entry, with ordering values, a disable flag, a video
 * count, timestamps, a nested Pivot object and a list of SubCategoryItem children. Gson fills the
 * fields by their SerializedName keys, and the getters hand back the stored values unchanged.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoriesItem{

	/**
	 * Held as an int rather than a boolean; nothing here limits it to 0 or 1, and a missing key
	 * leaves 0.
	 */
	@SerializedName("isDisable")
	private int isDisable;

	@SerializedName("createdAt")
	private String createdAt;

	@SerializedName("level")
	private int level;

	@SerializedName("pivot")
	private Pivot pivot;

	@SerializedName("id")
	private int id;

	/**
	 * Two ordering values of different types, the int displayorder and the String newOrder, bound
	 * to separate keys; the class keeps no link between them.
	 */
	@SerializedName("displayorder")
	private int displayorder;

	@SerializedName("newOrder")
	private String newOrder;

	@SerializedName("category")
	private String category;

	@SerializedName("updatedAt")
	private String updatedAt;

	/**
	 * Stored as read and not computed from subCategory or any other field here.
	 */
	@SerializedName("videoCount")
	private int videoCount;

	@SerializedName("subCategory")
	private List<SubCategoryItem> subCategory;

	public void setIsDisable(int isDisable){
		this.isDisable = isDisable;
	}

	public int getIsDisable(){
		return isDisable;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setLevel(int level){
		this.level = level;
	}

	public int getLevel(){
		return level;
	}

	public void setPivot(Pivot pivot){
		this.pivot = pivot;
	}

	public Pivot getPivot(){
		return pivot;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setDisplayorder(int displayorder){
		this.displayorder = displayorder;
	}

	public int getDisplayorder(){
		return displayorder;
	}

	public void setNewOrder(String newOrder){
		this.newOrder = newOrder;
	}

	public String getNewOrder(){
		return newOrder;
	}

	public void setCategory(String category){
		this.category = category;
	}

	public String getCategory(){
		return category;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setVideoCount(int videoCount){
		this.videoCount = videoCount;
	}

	public int getVideoCount(){
		return videoCount;
	}

	/**
	 * Stores the caller's list reference without copying, so later edits to that list show through
	 * getSubCategory; JSON without the key leaves null rather than an empty list.
	 */
	public void setSubCategory(List<SubCategoryItem> subCategory){
		this.subCategory = subCategory;
	}

	public List<SubCategoryItem> getSubCategory(){
		return subCategory;
	}

}
