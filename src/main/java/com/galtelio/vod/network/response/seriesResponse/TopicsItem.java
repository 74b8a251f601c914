/*
 * Describes one topic of a series as read from JSON, with a nested Pivot of ids and a list of
 * MediasItem entries beneath it. Under Gson the private fields are filled by their @SerializedName
 * keys, so the accessors take no part in reading and only expose the stored values. Flags and
 * levels arrive as ints and timestamps as raw strings, and nothing here validates or converts
 * them. Some fields have more than one accessor pair, and each such pair reads or writes the same
 * single field.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Matters when Jackson reads this class: extra keys in the topic object are skipped instead of
 * raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicsItem {

    @SerializedName("instructorName")
    private String instructorName;

    @SerializedName("instructorProfilePic")
    private String instructorProfilePic;

    /**
     * Gson matches key names by exact case, so only the spelling vODReady fills this field.
     */
    @SerializedName("vODReady")
    private int vODReady;


    /**
     * Beginner, intermediate and advanced levels are three separate ints, and nothing here stops
     * more than one being nonzero; an absent key leaves 0.
     */
    @SerializedName("intermediateLevel")
    private int intermediateLevel;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("topicDetails")
    private String topicDetails;

    @SerializedName("beginnerLevel")
    private int beginnerLevel;

    @SerializedName("ctaTitle")
    private String ctaTitle;

    /**
     * Nested object that stays null when the key is absent; its ids are not checked against this
     * topic's own id or instructorId.
     */
    @SerializedName("pivot")
    private Pivot pivot;

    @SerializedName("id")
    private int id;

    @SerializedName("instructorId")
    private int instructorId;

    @SerializedName("free")
    private int free;

    @SerializedName("scheduledTime")
    private String scheduledTime;

    /**
     * Kept as a String, unlike int flags such as free and released, so reading it as a flag needs
     * a string comparison rather than an int test.
     */
    @SerializedName("isFavourite")
    private String isFavourite;

    @SerializedName("released")
    private int released;

    @SerializedName("isMasterFaculty")
    private int isMasterFaculty;

    @SerializedName("advancedLevel")
    private int advancedLevel;

    @SerializedName("updatedAt")
    private String updatedAt;

    @SerializedName("mediaCode")
    private String mediaCode;

    @SerializedName("profilePic")
    private String profilePic;

    @SerializedName("isFeaturedVideo")
    private int isFeaturedVideo;

    @SerializedName("featuredVideoSortOrder")
    private int featuredVideoSortOrder;

    @SerializedName("topicSubject")
    private String topicSubject;

    /**
     * Null when the key is absent, while an empty JSON array gives an empty list, so callers must
     * handle both.
     */
    @SerializedName("medias")
    private List<MediasItem> medias;

    @SerializedName("mfDisplayName")
    private String mfDisplayName;

    /**
     * Stored only; nothing in this class orders topics by this value or by featuredVideoSortOrder.
     */
    @SerializedName("sortOrder")
    private int sortOrder;

    @SerializedName("ctaDestination")
    private String ctaDestination;

    public void setIsMasterFaculty(int isMasterFaculty) {
        this.isMasterFaculty = isMasterFaculty;
    }

    /**
     * Same field as getVODReady below; both names return the identical value.
     */
    public int getvODReady() {
        return vODReady;
    }

    /**
     * Writes the same field as setVODReady, so whichever of the two runs last wins.
     */
    public void setvODReady(int vODReady) {
        this.vODReady = vODReady;
    }

    /**
     * Returns the same field as isIsMasterFaculty further down.
     */
    public int getIsMasterFaculty() {
        return isMasterFaculty;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public String getInstructorProfilePic() {
        return instructorProfilePic;
    }

    public void setInstructorProfilePic(String instructorProfilePic) {
        this.instructorProfilePic = instructorProfilePic;
    }

    public void setVODReady(int vODReady) {
        this.vODReady = vODReady;
    }

    public int getVODReady() {
        return vODReady;
    }


    public void setIsFeaturedVideo(int isFeaturedVideo) {
        this.isFeaturedVideo = isFeaturedVideo;
    }

    public int getIsFeaturedVideo() {
        return isFeaturedVideo;
    }

    public void setIntermediateLevel(int intermediateLevel) {
        this.intermediateLevel = intermediateLevel;
    }

    public int getIntermediateLevel() {
        return intermediateLevel;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setTopicDetails(String topicDetails) {
        this.topicDetails = topicDetails;
    }

    public String getTopicDetails() {
        return topicDetails;
    }

    public void setBeginnerLevel(int beginnerLevel) {
        this.beginnerLevel = beginnerLevel;
    }

    public int getBeginnerLevel() {
        return beginnerLevel;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }

    public Pivot getPivot() {
        return pivot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getFree() {
        return free;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setReleased(int released) {
        this.released = released;
    }

    public int getReleased() {
        return released;
    }

    /**
     * Despite the is prefix it returns the raw int, identical to getIsMasterFaculty.
     */
    public int isIsMasterFaculty() {
        return isMasterFaculty;
    }

    public void setAdvancedLevel(int advancedLevel) {
        this.advancedLevel = advancedLevel;
    }

    public int getAdvancedLevel() {
        return advancedLevel;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setFeaturedVideoSortOrder(int featuredVideoSortOrder) {
        this.featuredVideoSortOrder = featuredVideoSortOrder;
    }

    public int getFeaturedVideoSortOrder() {
        return featuredVideoSortOrder;
    }

    public void setTopicSubject(String topicSubject) {
        this.topicSubject = topicSubject;
    }

    public String getTopicSubject() {
        return topicSubject;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to the caller's list show up
     * here.
     */
    public void setMedias(List<MediasItem> medias) {
        this.medias = medias;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this topic.
     */
    public List<MediasItem> getMedias() {
        return medias;
    }

    public void setMfDisplayName(String mfDisplayName) {
        this.mfDisplayName = mfDisplayName;
    }

    public String getMfDisplayName() {
        return mfDisplayName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public void setCtaDestination(String ctaDestination) {
        this.ctaDestination = ctaDestination;
    }

    public String getCtaDestination() {
        return ctaDestination;
    }

    public void setInstructorId(int instructorId) {
        this.instructorId = instructorId;
    }

    public int getInstructorId() {
        return instructorId;
    }


}
