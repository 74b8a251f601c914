/*
 * One parsed comment entry: its text, thumbnail, numeric type and descriptive shot fields, plus
 * the poster's name, picture, profile text and numeric user type; unknown JSON fields are skipped.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentListData {
    public int commentType;
    public String commentThumb;
    public String cameraView;
    public String ballFlight;
    public String ballTrajectory;
    public String clubUsed;
    public String comment;
    public int id;
    public String profilePic;
    public String teachingPhilosophy;
    public String name;
    public String accomplishments;
    public String updatedAt;
    public int userType;
}
