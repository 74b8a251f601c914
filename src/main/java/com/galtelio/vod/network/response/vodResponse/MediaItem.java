/*
 * Holds one media record of a feed as read from JSON. In a single flat object it carries the topic
 * fields that seriesResponse splits into TopicsItem and the media fields it puts in MediasItem,
 * such as thumbUrl, s3mediaUrl and videoDuration. Under Gson each private field is filled by its
 * @SerializedName key, and the accessors only copy values in and out. Ints default to 0 and
 * objects to null when their key is missing, and no value is parsed or checked, so timestamps and
 * durations stay raw strings.
 */
package com.galtelio.vod.network.response.vodResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lets Jackson skip keys this class lacks; without it, one extra field in any feed item would make
 * the whole read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaItem {

    @SerializedName("intermediateLevel")
    private int intermediateLevel;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("topicDetails")
    private String topicDetails;

    /**
     * The three level ints are separate values, and nothing here stops more than one being nonzero
     * at once.
     */
    @SerializedName("beginnerLevel")
    private int beginnerLevel;

    @SerializedName("ctaTitle")
    private String ctaTitle;

    /**
     * A missing id reads as 0, indistinguishable from a real id of 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("free")
    private int free;

    /**
     * Under Gson the key must be spelled vODReady in exactly this case; a differently cased key
     * leaves this at 0.
     */
    @SerializedName("vODReady")
    private int vODReady;

    @SerializedName("thumbUrl")
    private String thumbUrl;

    @SerializedName("deviceName")
    private String deviceName;

    /**
     * Text, unlike the int flags around it, so it cannot be tested as a number without parsing.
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

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("scheduledTime")
    private String scheduledTime;

    @SerializedName("s3mediaUrl")
    private String s3mediaUrl;

    @SerializedName("profilePic")
    private String profilePic;

    @SerializedName("isFeaturedVideo")
    private int isFeaturedVideo;

    @SerializedName("featuredVideoSortOrder")
    private int featuredVideoSortOrder;

    @SerializedName("topicSubject")
    private String topicSubject;

    @SerializedName("videoDuration")
    private String videoDuration;

    @SerializedName("mfDisplayName")
    private String mfDisplayName;

    /**
     * Stored only; feed items are not ordered by this or by featuredVideoSortOrder anywhere in
     * this class.
     */
    @SerializedName("sortOrder")
    private int sortOrder;

    @SerializedName("name")
    private String name;

    /**
     * A bare numeric key to a topic; no topic object is attached, so resolving it is up to the
     * caller.
     */
    @SerializedName("fkTopic")
    private int fkTopic;

    /**
     * A single string, separate from the topicCategory list below; nothing here keeps the two in
     * step.
     */
    @SerializedName("category")
    private String category;

    public void setVODReady(int vODReady) {
        this.vODReady = vODReady;
    }

    public int getVODReady() {
        return vODReady;
    }

    public void setFkTopic(int fkTopic) {
        this.fkTopic = fkTopic;
    }

    public int getFkTopic() {
        return fkTopic;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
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

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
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

    public void setIsMasterFaculty(int isMasterFaculty) {
        this.isMasterFaculty = isMasterFaculty;
    }

    /**
     * The only reader of isMasterFaculty in this class; despite the is prefix it returns the raw
     * int.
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

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setS3mediaUrl(String s3mediaUrl) {
        this.s3mediaUrl = s3mediaUrl;
    }

    public String getS3mediaUrl() {
        return s3mediaUrl;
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

    /**
     * Stores the caller's list reference as is, so later edits to that list show through
     * getTopicCategory.
     */
    public void setTopicCategory(List<TopicCategoryItem> topicCategory) {
        this.topicCategory = topicCategory;
    }

    /**
     * Returns the stored list itself, or null if the key was absent, so callers should check
     * before iterating.
     */
    public List<TopicCategoryItem> getTopicCategory() {
        return topicCategory;
    }

    public void setTopicSubject(String topicSubject) {
        this.topicSubject = topicSubject;
    }

    public String getTopicSubject() {
        return topicSubject;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoDuration() {
        return videoDuration;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Declared after the accessors that use them, which Java allows; reading goes by key name, so
     * the position of these declarations does not change which JSON value lands in which field.
     */
    @SerializedName("topicCategory")
    private List<TopicCategoryItem> topicCategory;

    @SerializedName("mediaCode")
    private String mediaCode;

    @SerializedName("originalMediaUrl")
    private String originalMediaUrl;

    @SerializedName("ctaDestination")
    private String ctaDestination;


    @SerializedName("instructorId")
    private int instructorId;

    /**
     * Null when the key is absent; its contents come from the Dimensions class in this package.
     */
    @SerializedName("dimensions")
    private Dimensions dimensions;



    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public void setOriginalMediaUrl(String originalMediaUrl) {
        this.originalMediaUrl = originalMediaUrl;
    }

    public String getOriginalMediaUrl() {
        return originalMediaUrl;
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

    public void setDimensions(Dimensions dimensions) {
        this.dimensions = dimensions;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

}
