/*
 * One feed item from JSON: media URLs, duration, topic text, call-to-action and the favourite
 * value as strings, instructor and master-faculty values as ints, and its topic categories. It is
 * Serializable, so every nested type must be Serializable too.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedData implements Serializable {

    public String   name, thumbUrl, category, s3mediaUrl, videoDuration, profilePic, id, createdAt, topicSubject, topicDetails, ctaTitle, ctaDestination, isFavourite;
    public int instructorId;

    public ArrayList<TopicCategoryData> topicCategory;

    public int isMasterFaculty;
    public String mfDisplayName;

}
