/*
 * Mutable public-field record for a menu entry, holding identifiers, a title and either an
 * activity or a fragment. The flags isActivity and isHybrid both default to false.
 */
package com.model;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class MenuModel {
    public String page_url;
    public String package_name;

    public String module;
    public String site_other_info_id;
    public String scheme;
    public String list_id;

    public AppCompatActivity activity;
    public Fragment fragment;
    public boolean isActivity = false;
    public boolean isHybrid = false;

    public String title;
}
