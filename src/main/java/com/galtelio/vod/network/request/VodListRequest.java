package com.galtelio.vod.network.request;

/**
 * Request body of the VOD list, saved list and home calls. The Jackson converter serializes it
 * through the getters.
 */
public class VodListRequest {
    private int page;
    private String search;
    private int[] categories;
    private String parentCategory;
    private String sort;
    private String timzone;
    private String type;

    public VodListRequest() {
    }

    public VodListRequest(int page) {
        this.page = page;
    }

    public VodListRequest(int page, String search) {
        this.page = page;
        this.search = search;
    }

    public VodListRequest(int page, int[] categories, String sort, String parentCategory) {
        this.page = page;
        this.categories = categories;
        this.sort = sort;
        this.parentCategory = parentCategory;
    }

    public VodListRequest(int page, String parentCategory, int[] categories, String type) {
        this.page = page;
        this.parentCategory = parentCategory;
        this.categories = categories;
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public String getSearch() {
        return search;
    }

    public int[] getCategories() {
        return categories;
    }

    public void setCategories(int[] categories) {
        this.categories = categories;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTimzone() {
        return timzone;
    }

    public void setTimzone(String timzone) {
        this.timzone = timzone;
    }

    public String getType() {
        return type;
    }
}
