/*
 * Lets the user pick sub-categories of the one category passed in the "category_filter" extra, and
 * returns that choice to the caller. onCreate prepends a toggle row to the sub-category list and
 * relabels it "Deselect All" when every real entry is already selected, then attaches a
 * VODSubCategoryAdapter. Tapping a row stores its id under "filter_type" in Hawk and closes the
 * screen at once. Save goes through applyFilter, which builds the result intent and a FilteredData
 * from the current selection. Cancel simply goes back.
 */
package com.galtelio.vod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.galtelio.vod.R;
import com.galtelio.vod.network.response.CategoryData;
import com.galtelio.vod.network.response.SubCategoryData;

import java.util.ArrayList;

public class SubCategoryFilterActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView subCategoryList;
    private ArrayList<SubCategoryData> subCategoryDataArrayList;
    private ArrayList<SubCategoryData> subCategoryDataArrayListCopy;
    private VODSubCategoryAdapter vodSubCategoryAdapter;

    private TextView cancel, title, reset, textSave;
    private  CategoryData selectedCategoryData;

    private boolean show_saved = false;
    private boolean from_home = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sub_category_vod);
        selectedCategoryData = getIntent().getParcelableExtra("category_filter");

        // show_saved is passed back unchanged in the result intent.
        show_saved = getIntent().getBooleanExtra("show_saved", false);
        from_home = getIntent().getBooleanExtra("fromHome", false);
        subCategoryDataArrayList = new ArrayList<>();
        subCategoryDataArrayListCopy = new ArrayList<>();

        // Without a category, both lists stay empty; if getSubCategory returns null, no adapter is
        // created below.
        if(selectedCategoryData!=null){
            subCategoryDataArrayList = selectedCategoryData.getSubCategory();
            subCategoryDataArrayListCopy = selectedCategoryData.getSubCategory();
        }
        // Row 0 is the "Select All" toggle that the list and its adapter expect.
        if (subCategoryDataArrayListCopy != null && subCategoryDataArrayListCopy.size() > 0) {
            SubCategoryData selectAll = new SubCategoryData();
            selectAll.category = Constants.SELECT_ALL;
            subCategoryDataArrayListCopy.add(0, selectAll);
        }

        subCategoryList = findViewById(R.id.subCategoryList);
        cancel = findViewById(R.id.cancel);
        title = findViewById(R.id.title);
        reset = findViewById(R.id.reset);
        textSave = findViewById(R.id.textSave);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        cancel.setOnClickListener(this);
        reset.setOnClickListener(this);
        textSave.setOnClickListener(this);

        title.setText(R.string.filter_str);


        if(subCategoryDataArrayListCopy!=null) {
            // Starts true and turns false at the first real entry that is not selected; an empty
            // list also leaves it true, which the size check below guards against.
            boolean isSelectedAllFlag = true;
            for (SubCategoryData subCategoryData : subCategoryDataArrayListCopy) {
                if (!"Select All".equals(subCategoryData.category) && !subCategoryData.isSelected) {
                    isSelectedAllFlag = false;
                    break;
                }
            }
            // When every entry is selected, the first entry turns into "Deselect All"
            if (isSelectedAllFlag && subCategoryDataArrayListCopy.size() > 0) {
                subCategoryDataArrayListCopy.get(0).category = "Deselect All";
                subCategoryDataArrayListCopy.get(0).isSelected = false;
            }

            vodSubCategoryAdapter = new VODSubCategoryAdapter(SubCategoryFilterActivity.this,
                    subCategoryDataArrayListCopy, new VODSubCategoryAdapter.ItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    int posi=position;
                    if (posi >= 0) {
                        Hawk.put("filter_type", subCategoryDataArrayListCopy.get(posi).id);
                        finish();
                    }

                }
            });

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            subCategoryList.setLayoutManager(mLayoutManager);
            subCategoryList.setItemAnimator(new DefaultItemAnimator());
            subCategoryList.setAdapter(vodSubCategoryAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            onBackPressed();
        } else if (id == R.id.reset) {
            // Reset clears selection on subCategoryDataArrayList and hands that list to the
            // adapter; it does not close the screen.
            if (subCategoryDataArrayList == null) return;
            for (int i = 0; i < subCategoryDataArrayList.size(); i++) {
                subCategoryDataArrayList.get(i).isSelected = false;
            }
            vodSubCategoryAdapter.notifyData(subCategoryDataArrayList);
        } else if (id == R.id.textSave) {
            applyFilter(false);
        }
    }

    private void applyFilter(boolean is_for_assignment) {
        Intent intent = new Intent();
        ArrayList<SubCategoryData> selectedSubCategory = null;
        FilteredData filteredData = new FilteredData();
        filteredData.setSelectedSubCategory(null);
        filteredData.setSelectedCategory(null);

        // This class only ever passes false, and the true branch returns the list unfiltered.
        if (!is_for_assignment) {
            // Category id 0 skips the selection and falls back to the whole list. Example: with
            // rows [toggle, A selected, B], getSelectedData gives [A]; with nothing selected, it
            // gives every row.
            if (selectedCategoryData!=null && selectedCategoryData.id==0) {
                selectedSubCategory = null;
            }else {
                selectedSubCategory = getSelectedData();
            }

            if (selectedSubCategory == null || selectedSubCategory.size() == 0) {
                selectedSubCategory = subCategoryDataArrayListCopy;
            }
        } else {

            selectedSubCategory = subCategoryDataArrayList;
        }

        // The toggle row is not a sub-category.
        if (selectedSubCategory != null) selectedSubCategory.removeIf(data -> Constants.SELECT_ALL.equals(data.category) || Constants.DESELECT_ALL.equals(data.category));
        // The removeIf above edits the list in place, so when the fallback chose
        // subCategoryDataArrayListCopy, that field itself loses its toggle row.
        intent.putParcelableArrayListExtra("subcategory_list", selectedSubCategory);
        intent.putExtra("selected_category", selectedCategoryData);
        intent.putExtra("show_saved", show_saved);

        filteredData.setSelectedCategory(selectedCategoryData);
        filteredData.setSelectedSubCategory(selectedSubCategory);
        setFilteredData(filteredData);
        // -1 is Activity.RESULT_OK; the intent carries "subcategory_list", "selected_category" and
        // "show_saved".
        setResult(-1, intent);

        finish();
    }

    /**
     * Returns null when no adapter was created, which applyFilter treats like an empty choice.
     * Rows are collected in list order, and the toggle row counts too if its flag is set.
     */
    private ArrayList<SubCategoryData> getSelectedData() {
        ArrayList<SubCategoryData> selectedList = null;

        if (vodSubCategoryAdapter != null) {
            selectedList = new ArrayList<>();
            for (SubCategoryData data : subCategoryDataArrayListCopy) {
                if (data.isSelected) {
                    selectedList.add(data);
                }
            }

            // Nothing selected means everything is selected
            if (subCategoryDataArrayListCopy.size() > 0 && selectedList.size() == 0) {
                for (SubCategoryData subCategoryData : subCategoryDataArrayListCopy) {
                    subCategoryData.isSelected = true;
                    selectedList.add(subCategoryData);
                }
            }
        }
        return selectedList;
    }
}
