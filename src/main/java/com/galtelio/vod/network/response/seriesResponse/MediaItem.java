/*
 * Describes one entry of a feed's media list: free, featured and subscribed markers, a
 * subscription package id, a thumbnail URL, and lists of CategoriesItem and TopicsItem. It also
 * carries the instructor twice, as flat name, id and picture fields and as a nested Instructor
 * object. The parser fills each part from its own key. The getters return the stored references,
 * so the nested lists and the Instructor are shared with the caller rather than copied.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaItem{

	@SerializedName("deletedAt")
	private String deletedAt;

	@SerializedName("createdAt")
	private String createdAt;

	/**
	 * free, isFeaturedVideo and isSubscribed are ints with no range check, and a missing key
	 * leaves 0; isSubscribed here is an int while Instructor's is a boolean, so the two cannot be
	 * compared directly.
	 */
	@SerializedName("free")
	private int free;

	@SerializedName("id")
	private int id;

	@SerializedName("subscriptionPackageId")
	private int subscriptionPackageId;

	@SerializedName("isFeaturedVideo")
	private int isFeaturedVideo;

	/**
	 * The flat instructor fields and the nested instructor object come from different keys, so
	 * nothing keeps them in step; either can be set while the other is null or 0.
	 */
	@SerializedName("instructorProfilePic")
	private String instructorProfilePic;

	@SerializedName("instructorName")
	private String instructorName;

	@SerializedName("instructorId")
	private int instructorId;

	@SerializedName("updatedAt")
	private String updatedAt;

	@SerializedName("categories")
	private List<CategoriesItem> categories;

	/**
	 * topicsCount is stored as read and not computed from topics, so it can differ from
	 * topics.size() and stays 0 when its key is absent.
	 */
	@SerializedName("topicsCount")
	private int topicsCount;

	/**
	 * Holds only an ordering value; no sorting happens in this class.
	 */
	@SerializedName("featuredVideoSortOrder")
	private int featuredVideoSortOrder;

	@SerializedName("seriesname")
	private String seriesname;

	@SerializedName("isSubscribed")
	private int isSubscribed;

	@SerializedName("instructor")
	private Instructor instructor;

	@SerializedName("topics")
	private List<TopicsItem> topics;

	@SerializedName("thumbUrl")
	private String thumbUrl;

	public void setDeletedAt(String deletedAt){
		this.deletedAt = deletedAt;
	}

	public String getDeletedAt(){
		return deletedAt;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setFree(int free){
		this.free = free;
	}

	public int getFree(){
		return free;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setSubscriptionPackageId(int subscriptionPackageId){
		this.subscriptionPackageId = subscriptionPackageId;
	}

	public int getSubscriptionPackageId(){
		return subscriptionPackageId;
	}

	public void setIsFeaturedVideo(int isFeaturedVideo){
		this.isFeaturedVideo = isFeaturedVideo;
	}

	public int getIsFeaturedVideo(){
		return isFeaturedVideo;
	}

	public void setInstructorProfilePic(String instructorProfilePic){
		this.instructorProfilePic = instructorProfilePic;
	}

	public String getInstructorProfilePic(){
		return instructorProfilePic;
	}

	public void setInstructorName(String instructorName){
		this.instructorName = instructorName;
	}

	public String getInstructorName(){
		return instructorName;
	}

	public void setInstructorId(int instructorId){
		this.instructorId = instructorId;
	}

	public int getInstructorId(){
		return instructorId;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setCategories(List<CategoriesItem> categories){
		this.categories = categories;
	}

	public List<CategoriesItem> getCategories(){
		return categories;
	}

	public void setTopicsCount(int topicsCount){
		this.topicsCount = topicsCount;
	}

	public int getTopicsCount(){
		return topicsCount;
	}

	public void setFeaturedVideoSortOrder(int featuredVideoSortOrder){
		this.featuredVideoSortOrder = featuredVideoSortOrder;
	}

	public int getFeaturedVideoSortOrder(){
		return featuredVideoSortOrder;
	}

	public void setSeriesname(String seriesname){
		this.seriesname = seriesname;
	}

	public String getSeriesname(){
		return seriesname;
	}

	public void setIsSubscribed(int isSubscribed){
		this.isSubscribed = isSubscribed;
	}

	public int getIsSubscribed(){
		return isSubscribed;
	}

	public void setInstructor(Instructor instructor){
		this.instructor = instructor;
	}

	public Instructor getInstructor(){
		return instructor;
	}

	/**
	 * Stores the given list reference as is; passing null clears it.
	 */
	public void setTopics(List<TopicsItem> topics){
		this.topics = topics;
	}

	public List<TopicsItem> getTopics(){
		return topics;
	}

	public void setThumbUrl(String thumbUrl){
		this.thumbUrl = thumbUrl;
	}

	public String getThumbUrl(){
		return thumbUrl;
	}

}
