/*
 * Topic record with integer ids and values, subject, details and timestamp strings.
 */
package com.galtelio.vod.network.response;

import java.io.Serializable;

public class SeriesTopicData implements Serializable {

    public int free, id, instructorId;
    public String topicSubject, topicDetails,  deletedAt, createdAt, updatedAt;

}
