/*
 * One entry of a lesson request list, holding ids, status, dates, names and a read status. load
 * starts as list, so every item built by Jackson or by code carries that marker unless the JSON
 * supplies a value of its own.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LearningListItem {
    public int id;
    public String topicName;
    public String goal;
    public int status;
    public String load = "list";
    public String requestCompletionDate;
    public String name;
    public String lessonName;
    public String requestDescription;
    public int instructorId;
    public int golfLessonId;
    public int studentId;
    public String lastActivityDate;
    public String updatedAt;
    public int lastActivityBy;
    public String createdAt;
    public String lastActvityByUser;
    public String profilePic;
    public int studentReadStatus;
}
