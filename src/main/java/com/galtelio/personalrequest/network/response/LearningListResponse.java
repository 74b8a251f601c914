/*
 * Response for the lesson request list that also carries the text shown around it: titles, labels,
 * placeholders, button settings and paywall data. Every field is private with a getter and no
 * setter, so a parsed instance is read-only to callers. Each SerializedName value repeats its
 * field's name, and these annotations belong to Gson; the Jackson converter that RequestController
 * installs does not read them.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.galtelio.personalrequest.network.BaseResponse;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LearningListResponse extends BaseResponse {

    /**
     * Errors are kept as untyped objects, so callers must check each entry's runtime type.
     */
    @SerializedName("errors")
    private List<Object> errors;

    @SerializedName("lessonRequestCategorizeTitle")
    private String lessonRequestCategorizeTitle;

    @SerializedName("lessonRequestUploadVideoRightLabel")
    private String lessonRequestUploadVideoRightLabel;

    @SerializedName("lessonRequestSubmissionComplete")
    private String lessonRequestSubmissionComplete;

    @SerializedName("message")
    private String message;

    @SerializedName("lessonsVariableText")
    private String lessonsVariableText;

    @SerializedName("lessonRequestModuleTitle")
    private String lessonRequestModuleTitle;

    /**
     * Null when the JSON has no requests key, not an empty list.
     */
    @SerializedName("requests")
    private List<RequestsItem> requests;

    @SerializedName("lessonRequestUploadVideoTitle")
    private String lessonRequestUploadVideoTitle;

    @SerializedName("lessonRequestSubmissionPgTitle")
    private String lessonRequestSubmissionPgTitle;

    /**
     * total and perPage default to 0 when absent; for example, total 45 with perPage 20 gives
     * three pages when rounded up.
     */
    @SerializedName("total")
    private int total;

    /**
     * Subscription state arrives as an int, not a boolean.
     */
    @SerializedName("isSubscribed")
    private int isSubscribed;

    @SerializedName("lessonRequestUploadTopText")
    private String lessonRequestUploadTopText;

    @SerializedName("perPage")
    private int perPage;

    @SerializedName("success")
    private boolean success;

    @SerializedName("lessonRequestUploadActionSheet")
    private String lessonRequestUploadActionSheet;

    @SerializedName("lessonRequestUploadVideoLeftLabel")
    private String lessonRequestUploadVideoLeftLabel;

    /**
     * Kept as a String, so callers decide how its text maps to a shown or hidden button.
     */
    @SerializedName("requestButtonIsHidden")
    private String requestButtonIsHidden;

    @SerializedName("placeholderText")
    private String placeholderText;

    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("lessonRequestUploadBottomText")
    private String lessonRequestUploadBottomText;

    /**
     * Null when the response has no paywall block.
     */
    @SerializedName("lessonsPaywall")
    private LessonsPaywall lessonsPaywall;

    @SerializedName("requestButtonTitle")
    private String requestButtonTitle;

    @SerializedName("placeholderImage")
    private String placeholderImage;

    public String getRequestButtonIsHidden() {
        return requestButtonIsHidden;
    }

    public String getLessonRequestUploadVideoRightLabel() {
        return lessonRequestUploadVideoRightLabel;
    }

    public String getLessonRequestCategorizeTitle() {
        return lessonRequestCategorizeTitle;
    }

    public String getLessonRequestSubmissionComplete() {
        return lessonRequestSubmissionComplete;
    }

    public String getLessonsVariableText() {
        return lessonsVariableText;
    }

    public String getLessonRequestModuleTitle() {
        return lessonRequestModuleTitle;
    }

    public List<RequestsItem> getRequests() {
        return requests;
    }

    /**
     * Overrides BaseResponse so that the message comes from this class's own field.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getLessonRequestUploadVideoTitle() {
        return lessonRequestUploadVideoTitle;
    }

    public String getLessonRequestSubmissionPgTitle() {
        return lessonRequestSubmissionPgTitle;
    }

    public int getTotal() {
        return total;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public String getLessonRequestUploadTopText() {
        return lessonRequestUploadTopText;
    }

    public int getPerPage() {
        return perPage;
    }

    /**
     * Likewise answers from the local success field.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    public String getLessonRequestUploadActionSheet() {
        return lessonRequestUploadActionSheet;
    }

    public String getLessonRequestUploadVideoLeftLabel() {
        return lessonRequestUploadVideoLeftLabel;
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    /**
     * Likewise answers from the local statusCode field.
     */
    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public String getLessonRequestUploadBottomText() {
        return lessonRequestUploadBottomText;
    }

    public LessonsPaywall getLessonsPaywall() {
        return lessonsPaywall;
    }

    public String getRequestButtonTitle() {
        return requestButtonTitle;
    }

    public List<Object> getErrors() {
        return errors;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }
}
