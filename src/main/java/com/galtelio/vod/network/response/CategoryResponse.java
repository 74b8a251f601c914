/*
 * Response holding a list of categories on top of the base fields; unknown keys are ignored.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.vod.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryResponse extends BaseResponse {
   public ArrayList<CategoryData> categories;

}
