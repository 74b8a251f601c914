/*
 * Page of comments with perPage and total counts; the counts default to 0 and the list to null
 * when the JSON leaves them out.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentListResponse extends BaseResponse {
    public ArrayList<CommentListData> comments;
    public int perPage;
    public int total;
}
