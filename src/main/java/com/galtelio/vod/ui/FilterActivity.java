/*
 * Lets the user choose a video category filter and a show-saved toggle, then hands the choice back
 * to the calling screen through setResult. getCategoryItem fetches the categories for
 * getCategoryId, keeps only those with videos, and marks the category and subcategory ids stored
 * in Hawk as selected. Tapping a row after the first that has subcategories opens
 * SubCategoryFilterActivity for request 200, and onActivityResult passes its OK result straight
 * through. Any other tap, or the reset/apply button, runs applyFilter, which builds the result,
 * stores it with setFilteredData and finishes.
 */
package com.galtelio.vod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.galtelio.vod.R;
import com.galtelio.vod.network.BaseCallback;
import com.galtelio.vod.network.BaseResponse;
import com.galtelio.vod.network.RequestController;
import com.galtelio.vod.network.response.CategoryData;
import com.galtelio.vod.network.response.CategoryResponse;
import com.galtelio.vod.network.response.SubCategoryData;
import com.galtelio.vod.network.retrofit.AuthWebServices;
import com.galtelio.vod.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Response;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<CategoryData> categoryDataArrayList;
    private RecyclerView categoryList;
    private TextView cancel, title, reset;
    private boolean show_saved = false;
    private VODCategoryAdapter vodCategoryAdapter;
    private ToggleButton showSavedToggleButton;
    private CategoryData selectedCategoryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If reading the extra throws, show_saved keeps its default of false.
        try {
            Intent intent = getIntent();
            show_saved = intent.getBooleanExtra("show_saved", false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_filter_vod);
        categoryList = findViewById(R.id.categoryList);
        cancel = findViewById(R.id.cancel);
        title = findViewById(R.id.title);
        reset = findViewById(R.id.reset);
        showSavedToggleButton = findViewById(R.id.showSavedToggleButton);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        if (show_saved) {
            showSavedToggleButton.setChecked(true);
        } else {
            showSavedToggleButton.setChecked(false);
        }

        cancel.setOnClickListener(this);
        reset.setOnClickListener(this);
        title.setText(R.string.filter_str);

        categoryDataArrayList = new ArrayList<>();

        vodCategoryAdapter = new VODCategoryAdapter(this, categoryDataArrayList, new VODCategoryAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                // Once a row is tapped the button reads Apply, so a later tap on it in onClick
                // applies the selection instead of clearing it.
                reset.setText(getResources().getString(R.string.apply));

                selectedCategoryData = categoryDataArrayList.get(pos);
                // Row 0 never opens the subcategory screen. For example, tapping row 2 with three
                // subcategories launches SubCategoryFilterActivity, while tapping row 2 with an
                // empty or null list applies that category at once.
                if (pos > 0 && categoryDataArrayList.get(pos).subCategory != null && categoryDataArrayList.get(pos).subCategory.size() > 0) {
                    Intent intent = new Intent(FilterActivity.this, SubCategoryFilterActivity.class);
                    intent.putExtra("category_filter", (Parcelable) categoryDataArrayList.get(pos));
                    intent.putExtra("show_saved", show_saved);
                    // Request code 200 is the value onActivityResult checks before forwarding the
                    // result.
                    startActivityForResult(intent, 200);
                } else {
                    selectedCategoryData = categoryDataArrayList.get(pos);
                    applyFilter();
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        categoryList.setLayoutManager(mLayoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setAdapter(vodCategoryAdapter);

        getCategoryItem();


        // The toggle writes show_saved to Hawk right away, so the stored value changes even if the
        // screen is later closed with Cancel.
        showSavedToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    show_saved = true;
                } else {
                    show_saved = false;
                }

                Hawk.put("show_saved", show_saved);
                reset.setText(getResources().getString(R.string.apply));
            }
        });

    }

    /**
     * Requires selectedCategoryData to be non-null because its fields are read below. Both callers
     * make sure of this: a row tap sets it, and onClick replaces a null with a blank CategoryData.
     */
    private void applyFilter() {
        Intent intent = new Intent();
        FilteredData filteredData = new FilteredData();

        // remove filter first
        filteredData.setSelectedSubCategory(null);
        filteredData.setSelectedCategory(null);

        int seelctedCategoryID;
        if (selectedCategoryData != null) {
            seelctedCategoryID = selectedCategoryData.id;
        }

        // The result always carries a one-element subcategory list that mirrors the chosen
        // category's name and id, marked selected.
        ArrayList<SubCategoryData> subCategoryDataArrayList = new ArrayList<>();
        SubCategoryData subCategoryData = new SubCategoryData();
        subCategoryData.category = selectedCategoryData.category;
        subCategoryData.id = selectedCategoryData.id;
        subCategoryData.isSelected = true;

        // For the category named "All", only the category's id is replaced with getCategoryId();
        // the subcategory entry already holds the old id. For example, an "All" entry with id 0
        // and getCategoryId() of 5 gives a category id of 5 but a subcategory id of 0.
        if ("All".equals(subCategoryData.category)) {
            selectedCategoryData.id = getCategoryId();
        }
        // isSelected on CategoryData is a String, so the literal "true" is stored here.
        selectedCategoryData.isSelected = "true";
        subCategoryDataArrayList.add(subCategoryData);
        // The intent carries the same category and list that go into FilteredData, plus the
        // current show_saved value.
        intent.putParcelableArrayListExtra("subcategory_list", subCategoryDataArrayList);
        intent.putExtra("selected_category", selectedCategoryData);
        intent.putExtra("show_saved", show_saved);

        filteredData.setSelectedCategory(selectedCategoryData);
        filteredData.setSelectedSubCategory(subCategoryDataArrayList);
        setFilteredData(filteredData);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // Finishing without setResult returns RESULT_CANCELED to the caller, so the filter it
            // already has stays in place.
            finish();
        } else if (id == R.id.reset) {
            // The label still reads Reset (any case) only if nothing was picked or toggled; with
            // no category picked, or on Reset, a blank CategoryData is returned, which clears the
            // filter.
            if (selectedCategoryData == null || reset.getText().toString().equalsIgnoreCase(getResources().getString(R.string.reset))) {
                selectedCategoryData = new CategoryData();
            }

            applyFilter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 200 is forwarded. A cancelled subcategory screen leaves
        // this one open so another category can be picked.
        if (resultCode == RESULT_OK && requestCode == 200) {
            setResult(RESULT_OK, data);
            // The result is set before onBackPressed finishes the activity, so the caller receives
            // the subcategory screen's data unchanged.
            onBackPressed();
        }
    }

    /**
     * Shows the wait dialog and fetches the category list asynchronously for the id returned by
     * getCategoryId, sent as a string.
     */
    private void getCategoryItem() {
        showProgressDialog(null, getString(R.string.please_wait_text), null);
        AuthWebServices authWebServices = RequestController.getInstance(this).createService(AuthWebServices.class);
        Call<CategoryResponse> call = authWebServices.getVodCategoryList(String.valueOf(getCategoryId()));
        call.enqueue(new BaseCallback<CategoryResponse>(this) {
            @Override
            public void onSuccess(CategoryResponse mBaseResponse) {
                if (mBaseResponse.isSuccess()) {
                    // Keep only the categories that contain at least one video
                    List<CategoryData> mfilteredCategories = getFilteredCategoryList(mBaseResponse.categories);
                    // If no category has videos, the adapter keeps its earlier list, which is the
                    // empty list created in onCreate.
                    if (mfilteredCategories.size() > 0) {
                        // The field is replaced rather than filled in place. The row-click
                        // listener reads the field, so its positions match the list handed to the
                        // adapter through notifyData.
                        categoryDataArrayList = new ArrayList<>();
                        categoryDataArrayList.addAll(mfilteredCategories);
                        // The stored category id is a String and is compared, ignoring case, with
                        // the text form of each id, so "12" matches id 12.
                        String arrayList = (String) Hawk.get("selected_category");
                        ArrayList<Integer> selectedSubCategoryIds = new ArrayList<>();
                        selectedSubCategoryIds = (ArrayList<Integer>) Hawk.get("selected_sub_category");
                        if (arrayList != null) {
                            for (int i = 0; i < categoryDataArrayList.size(); i++) {
                                if (arrayList.equalsIgnoreCase("" + categoryDataArrayList.get(i).getId())) {
                                    categoryDataArrayList.get(i).isSelected = "true";
                                    if (selectedSubCategoryIds != null) {
                                        if (categoryDataArrayList.get(i).subCategory != null) {
                                            for (int j = 0; j < categoryDataArrayList.get(i).subCategory.size(); j++) {
                                                // A subcategory is marked selected when its id is in
                                                // the stored list, and the break stops at the first
                                                // match.
                                                for (int k = 0; k < selectedSubCategoryIds.size(); k++) {
                                                    if (categoryDataArrayList.get(i).subCategory.get(j).id == selectedSubCategoryIds.get(k)) {
                                                        categoryDataArrayList.get(i).subCategory.get(j).isSelected = true;
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                        }
                        vodCategoryAdapter.notifyData(categoryDataArrayList);
                    }
                } else {
                    showToast(TextUtils.isEmpty(mBaseResponse.getMessage()) ? getString(R.string.network_error) : mBaseResponse.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onFail(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response != null) {
                    BaseResponse mBaseResponse = RequestController.getInstance(FilterActivity.this).parseError(response);
                    // A 401 records this class's name with setCallback, shows an alert with the
                    // server message, and returns without reaching hideProgressDialog.
                    if (mBaseResponse != null && mBaseResponse.getStatusCode() == 401) {
                        BaseActivity.setCallback(FilterActivity.this.getClass().getName());
                        Utils.getAlertDialog(FilterActivity.this, mBaseResponse.getMessage());
                        return;
                    } else {
                        showToast("Server Error :" + (mBaseResponse != null ? mBaseResponse.getMessage() : ""));
                    }
                } else {
                    // A null response means no HTTP response arrived, so a network-error snackbar
                    // is shown in place of the server message.
                    showSnackBar(getString(R.string.net_error));
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Keeps the categories whose getVideoCount() is above zero, then removes the subcategories
     * with a videoCount of zero from each kept category, changing those lists in place. Every kept
     * category needs a non-null getSubCategory().
     */
    private List<CategoryData> getFilteredCategoryList(ArrayList<CategoryData> categoryList) {
        List<CategoryData> resultList = categoryList
                .stream()
                .filter(c -> c.getVideoCount() > 0)
                .collect(Collectors.toList());

        // flatMap streams the whole list once for each element, so with 3 categories each
        // subcategory list is pruned 3 times. Repeating removeIf leaves the same result as running
        // it once.
        resultList.stream()
                .flatMap(subList -> resultList.stream())
                .forEach(i -> i.getSubCategory().removeIf(val -> val.videoCount == 0));
        return resultList;

    }
}
