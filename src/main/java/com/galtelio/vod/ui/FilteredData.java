package com.galtelio.vod.ui;

import com.galtelio.vod.network.response.CategoryData;
import com.galtelio.vod.network.response.SubCategoryData;

import java.util.ArrayList;

/**
 * The filter screens' choice: the selected category and its selected sub-categories.
 */
public class FilteredData {
    private CategoryData selectedCategory;
    private ArrayList<SubCategoryData> selectedSubCategory;

    public void setSelectedCategory(CategoryData selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public void setSelectedSubCategory(ArrayList<SubCategoryData> selectedSubCategory) {
        this.selectedSubCategory = selectedSubCategory;
    }
}
