/*
 * Request body with public fields describing two videos; each label array starts with four empty
 * slots, so any slot left unset is written as null.
 */
package com.galtelio.personalrequest.network.request;

public class CreateLessonRequest {

    public String lesson;
    public String goal;
    public String description;
    public String firstVideo;
    public int firstVideoLibrary;
    public String[] firstVideoLabels = new String[4];
    public String firstVideoType;
    public String firstVideoThumb;

    public String secondVideo;
    public int secondVideoLibrary;
    public String secondVideoType;
    public String[] secondVideoLabels = new String[4];
    public String secondVideoThumb;
}
