package com.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "result" of GET getSiteList: the sites a user can pick as home site.
 */
public class SiteResult {

    @SerializedName("sites")
    List<SiteDetails> sites;

    public List<SiteDetails> getSites() {
        return sites;
    }
}
