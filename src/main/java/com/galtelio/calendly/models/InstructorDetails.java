/*
 * Gson maps the JSON keys named in the annotations onto these fields; id is read but never
 * exposed.
 */
package com.galtelio.calendly.models;

import com.google.gson.annotations.SerializedName;

/**
 * One in-person instructor of showInstructors: name, picture and the page where a lesson with
 * them is booked.
 */
public class InstructorDetails {

    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("profile_image")
    String profileImage;
    /**
     * May be null or empty, in which case InpersonFragment ignores a tap on the row.
     */
    @SerializedName("booking_url")
    String bookingUrl;

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getBookingUrl() {
        return bookingUrl;
    }
}
