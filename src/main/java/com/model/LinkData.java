/*
 * Read-only holder of one link: the package-private fields have only getters, and nothing here
 * checks that type matches the url or package name.
 */
package com.model;

/**
 * One CMS link of the More menu: type 2 opens its url, type 3 the app of its package name.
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
