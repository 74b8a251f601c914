/*
 * Describes one menu entry: module name, label, sort order, API category and several string
 * identifiers such as page URL, package name and scheme. It has only getters and setters.
 * FreeForum keeps two lists of these, app_display_order and app_more_order.
 */
package com.model;

public class HomeMenuModel {

    String module;
    String label;
    /**
     * Sort position only; this class does no ordering itself.
     */
    int order;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
    /**
     * Stays 0 when never set.
     */
    int api_category = 0;

    public int getApiCategory() {
        return api_category;
    }

    String site_other_info_id;
    String page_url;
    String package_name;
    String scheme;
    String cm_id;
    String list_id;

    public String getSite_other_info_id() {
        return site_other_info_id;
    }

    public String getPage_url() {
        return page_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Getter is named getCmId while the setter is setCm_id; both use the cm_id field.
     */
    public String getCmId() {
        return cm_id;
    }

    public String getList_id() {
        return list_id;
    }

    public void setSite_other_info_id(String site_other_info_id) {
        this.site_other_info_id = site_other_info_id;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setCm_id(String cm_id) {
        this.cm_id = cm_id;
    }

    /**
     * Pairs with getApiCategory despite the different spelling.
     */
    public void setApi_category(int api_category) {
        this.api_category = api_category;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }
}
