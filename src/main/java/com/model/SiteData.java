/*
 * Plain getter and setter pairs for a site's id and name; siteId is 0 and siteName null until set.
 */
package com.model;

/**
 * A site of the user ("userSites" entry of the login result): id and name.
 */
public class SiteData {

    private int siteId;
    private String siteName;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
