/*
 * Holds one coach entry from the configuration payload's coach list, exposed only through getters.
 * Gson fills the private fields by reflection using the @SerializedName keys, and the Jackson
 * annotation lets Jackson skip keys that have no matching field.
 */
package com.model.configResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableCoachesItem {

    public String getInstructorProfilePic() {
        return instructorProfilePic;
    }

    @SerializedName("instructorProfilePic")
    private String instructorProfilePic;

    public String getSiteCity() {
        return siteCity;
    }

    @SerializedName("siteCity")
    private String siteCity;

    public String getSiteState() {
        return siteState;
    }

    @SerializedName("siteState")
    private String siteState;

    @SerializedName("name")
    private String name;

    /**
     * These keys are camelCase, unlike the snake_case keys of the enclosing response, and an
     * absent siteId or id is left at 0.
     */
    @SerializedName("siteId")
    private int siteId;

    @SerializedName("siteName")
    private String siteName;

    @SerializedName("id")
    private int id;

    public String getName() {
        return name;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getId() {
        return id;
    }
}
