/*
 * One video entry inside RequestDetails.requestVideos, bound to public fields by name; mediaType
 * is a raw int and each entry nests its own InstructorResponse list.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestVideos {
    public String video;
    public String cameraView;
    public String ballFlight;
    public String ballTrajectory;
    public String clubUsed;
    public String videoThumb;
    public String videoName;
    public String videoThumbName;
    public int mediaType;
    public int id;
    public ArrayList<InstructorResponse> instructorResponse;
}
