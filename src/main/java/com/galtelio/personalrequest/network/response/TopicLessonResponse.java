/*
 * BaseResponse envelope carrying the topics list, where each TopicsData holds its own lessons.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicLessonResponse extends BaseResponse {

    public ArrayList<TopicsData> topics;


}
