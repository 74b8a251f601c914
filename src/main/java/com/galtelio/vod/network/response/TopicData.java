/*
 * One topic in a series. Ints such as free, ids and isSubscribed sit alongside strings for media,
 * instructor, call-to-action and timestamps, and a pivot record links the topic to its series.
 * Serializable for nesting.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicData implements Serializable {


    public int free, id, fkTopic, instructorId, isSubscribed;
    public String topicSubject, topicDetails, videoDuration, s3mediaUrl, thumbUrl, instructorName, instructorProfilePic, ctaTitle, ctaDestination, createdAt, updatedAt;

    @JsonProperty("pivot")
    public PivotData pivot;

    public String mfDisplayName;

}
