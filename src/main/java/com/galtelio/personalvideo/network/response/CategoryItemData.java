/*
 * Category response holding a list of label groups plus a date range whose bounds default to empty
 * strings; unknown JSON keys are ignored.
 */
package com.galtelio.personalvideo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalvideo.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryItemData extends BaseResponse {
    public ArrayList<LabelsData> labels;
    public String dateFrom = "";
    public String dateTo = "";

}
