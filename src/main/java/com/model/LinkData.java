package com.model;

/**
 * One CMS link of the More menu (GET cmsPages): type 2 opens its url in the app, type 3 launches
 * the app of its package name.
 */
public class LinkData {

    String title;
    String url;
    int type;
    String packageName;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }
}
