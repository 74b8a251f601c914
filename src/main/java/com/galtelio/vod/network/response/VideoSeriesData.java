/*
 * Video series record with ids, flags, name, instructor and timestamps. The topic count is read
 * from topicsCount, the topics list from topics, and there is a pivot record. For topicSeriesCount
 * and topicSeries, the annotations rather than the field names decide which JSON keys are read.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoSeriesData implements Serializable {
    public int free, id, instructorId,  isSubscribed , subscriptionPackageId;
    public String seriesname, thumbUrl, instructorName, instructorProfilePic, createdAt, updatedAt, deletedAt;
    @JsonProperty("topicsCount")
    public int topicSeriesCount;

    @JsonProperty("pivot")
    public PivotData pivot;
    @JsonProperty("topics")
    public ArrayList<TopicData> topicSeries;





}
