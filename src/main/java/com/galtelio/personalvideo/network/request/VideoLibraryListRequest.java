/*
 * Paged library list query: page number plus filter, date range, sort and timzone strings.
 */
package com.galtelio.personalvideo.network.request;

public class VideoLibraryListRequest {
    public int page;
    public String cameraView;
    public String ballFlight;
    public String ballTrajectory;
    public String clubUsed;
    public String dateFrom;
    public String dateTo;
    public String sort;
    public String timzone;
}
