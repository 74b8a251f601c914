/*
 * Orders SiteData objects by the natural ordering of getSiteName(), ascending. A null name on the
 * first argument throws NullPointerException.
 */
package com.model;

import java.util.Comparator;

public class SiteNameComparator implements Comparator<SiteData> {

    @Override
    public int compare(SiteData o1, SiteData o2) {
        //for ascending order
        return (o1.getSiteName()).compareTo(o2.getSiteName());
    }
}
