/*
 * Response returning its requests as LearningListItem entries; unknown JSON fields are ignored.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateLessonResponse extends BaseResponse {
    public ArrayList<LearningListItem> requests;
}
