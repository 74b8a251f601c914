/*
 * Response holding a list of label groups plus a date range; both bounds are empty strings when
 * the JSON leaves them out.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryItemData extends BaseResponse {

    public ArrayList<LabelsData> labels;
    public String dateFrom = "";
    public String dateTo = "";
}
