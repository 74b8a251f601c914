/*
 * Screen that lets the user pick one label in each of up to four categories and returns the picks
 * as a four-slot string array. It takes optional preselected names from the "array_category"
 * extra, loads the categories and their labels from the server, removes each category's "All"
 * label, and flags the labels that match the passed names. Tapping a category opens
 * SubFilterActivity with request code 200, and its result updates the selection flags and the
 * selectedIdName map, which is keyed by category index. Save returns the map as "labels_key" with
 * RESULT_OK; cancel and the cross ask for confirmation first and then return RESULT_CANCELED.
 */
package com.galtelio.personalvideo.videolibrary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalvideo.R;
import com.galtelio.personalvideo.network.BaseCallback;
import com.galtelio.personalvideo.network.BaseResponse;
import com.galtelio.personalvideo.network.RequestController;
import com.galtelio.personalvideo.network.response.CategoryItemData;
import com.galtelio.personalvideo.network.response.LabelsData;
import com.galtelio.personalvideo.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalvideo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SelectVideoCategoryActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView filterCategoryList;
    private SelectFilterCategoryAdapter selectFilterCategoryAdapter;
    /**
     * Maps each category index to its chosen label name, and is the source of the array returned
     * on save; an empty name means the user cleared that category.
     */
    Map<Integer, String> selectedIdName = new HashMap<>();
    ArrayList<LabelsData> labelsData;
    private boolean isForCategoryEdit;
    /**
     * Preselected label names indexed by category 0 to 3; onCreate overwrites this with the extra,
     * and getStringArrayExtra gives null when the extra is absent.
     */
    private String[] labelArray = new String[4];
    /**
     * Index of the category whose SubFilterActivity is open; onActivityResult reads it back to
     * know which category the result belongs to.
     */
    private int position_clicked = 0;
    private TextView textSave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labels_vid);
        if (getIntent() != null) {
            isForCategoryEdit = getIntent().getBooleanExtra("for_edit_category", false);
            labelArray = getIntent().getStringArrayExtra("array_category");
        }
        // findViews also starts the network request. Retrofit delivers the callback on the main
        // thread after onCreate returns, so selectFilterCategoryAdapter, which is assigned below,
        // already exists when the callback runs.
        findViews();
        // Starts empty; a successful response replaces this field with the server list, and the
        // click listener reads the field, so it sees the new list.
        labelsData = new ArrayList<>();
        selectFilterCategoryAdapter = new SelectFilterCategoryAdapter(this, labelsData, new SelectFilterCategoryAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Skips NO_POSITION (-1), which the adapter reports for a row that is no longer
                // bound.
                if(position>=0) {
                    position_clicked = position;
                    Intent intent = new Intent(SelectVideoCategoryActivity.this, SubFilterActivity.class);
                    intent.putExtra("category_name", labelsData.get(position).name);
                    intent.putExtra("subcategory_list", labelsData.get(position).labels);
                    // Request code 200 is the only one onActivityResult acts on.
                    startActivityForResult(intent, 200);
                }
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        filterCategoryList.setLayoutManager(llm);
        filterCategoryList.setItemAnimator(new DefaultItemAnimator());
        filterCategoryList.setAdapter(selectFilterCategoryAdapter);
    }

    private void findViews() {
        ImageView btnCross = findViewById(R.id.btn_cross);
        TextView textCancel = findViewById(R.id.textCancel);
        textSave = findViewById(R.id.textSave);
        filterCategoryList = findViewById(R.id.filterCategoryList);
        btnCross.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        textSave.setOnClickListener(this);
        getCategoryItem();
    }

    private void getCategoryItem() {
        // Each path through onSuccess and onFail hides this dialog again.
        Alert.showProgressDialog(SelectVideoCategoryActivity.this, null, getString(R.string.please_wait_text), null);
        final Call<CategoryItemData> response = RequestController.getInstance(SelectVideoCategoryActivity.this).createService(AuthWebServices.class).getCategoryItemData();
        response.enqueue(new BaseCallback<CategoryItemData>(SelectVideoCategoryActivity.this) {
            @Override
            public void onSuccess(CategoryItemData dataObject) {
                if (dataObject.isSuccess()) {
                    // The field now points to the server list; if that list is null or empty, the
                    // adapter keeps its earlier empty list and is not notified.
                    labelsData = dataObject.labels;
                    if(labelsData != null && labelsData.size()>0){
                        for(int i=0;i<labelsData.size();i++){
                            // Drop the "All" label from each category
                            for(int j=0;j<labelsData.get(i).labels.size();j++){
                                // Only the first "All" match is removed; the break also avoids
                                // skipping the element that shifts into index j after the removal.
                                if(labelsData.get(i).labels.get(j).name.equalsIgnoreCase("All")){
                                    labelsData.get(i).labels.remove(j);
                                    break;
                                }
                            }
                            // Preselect the labels passed in by the caller
                            if (labelArray != null && labelArray.length > 0) {
                                // Category i is compared with labelArray[i] for i from 0 to 3, so
                                // a fifth category gets no preselection. A null entry never
                                // matches, because equalsIgnoreCase(null) returns false, and if
                                // several labels match, all of them are flagged and the map keeps
                                // the last.
                                for (int j = 0; j < labelsData.get(i).labels.size(); j++) {
                                    if (i == 0) {
                                        if (labelsData.get(i).labels.get(j).name.equalsIgnoreCase(labelArray[0])) {
                                            labelsData.get(i).labels.get(j).isSelected = true;
                                            selectedIdName.put(i, labelsData.get(i).labels.get(j).name);
                                        }

                                    } else if (i == 1) {
                                        if (labelsData.get(i).labels.get(j).name.equalsIgnoreCase(labelArray[1])) {
                                            labelsData.get(i).labels.get(j).isSelected = true;
                                            selectedIdName.put(i, labelsData.get(i).labels.get(j).name);
                                        }

                                    } else if (i == 2) {
                                        if (labelsData.get(i).labels.get(j).name.equalsIgnoreCase(labelArray[2])) {
                                            labelsData.get(i).labels.get(j).isSelected = true;
                                            selectedIdName.put(i, labelsData.get(i).labels.get(j).name);
                                        }
                                    } else if (i == 3) {
                                        if (labelsData.get(i).labels.get(j).name.equalsIgnoreCase(labelArray[3])) {
                                            labelsData.get(i).labels.get(j).isSelected = true;
                                            selectedIdName.put(i, labelsData.get(i).labels.get(j).name);
                                        }
                                    }
                                }
                            }
                        }
                        // The adapter gets the same list the click listener reads, so row
                        // positions and labelsData indexes match.
                        selectFilterCategoryAdapter.notifyData(labelsData);
                    }
                } else {
                    // Shows the server's message, or the generic network error text when the
                    // message is empty.
                    Alert.showToast(getApplicationContext(), TextUtils.isEmpty(dataObject.getMessage()) ? getString(R.string.network_error) : dataObject.getMessage());
                }
                Alert.hideProgressDialog();
            }

            @Override
            public void onFail(Call<CategoryItemData> call, Response<CategoryItemData> errorResponse) {
                if (errorResponse != null) {
                    BaseResponse error = RequestController.getInstance(SelectVideoCategoryActivity.this).parseError(errorResponse);
                    // A 401 shows a dialog instead of a toast and returns early, so the progress
                    // dialog is hidden before the return.
                    if (error != null && error.getStatusCode() == 401) {
                        Alert.hideProgressDialog();
                        Utils.getAlertDialog(SelectVideoCategoryActivity.this, error.getMessage());
                        return;
                    }
                    Alert.showToast(getApplicationContext(), "Server Error :" + (error != null ? error.getMessage() : ""));
                } else {
                    // A null errorResponse is treated as a connection failure and shown in a
                    // snackbar.
                    showSnackBar(getString(R.string.net_error));
                }
                Alert.hideProgressDialog();
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cross) {
            onCanceledCategory();
        } else if (id == R.id.textCancel) {
            onCanceledCategory();
        } else if (id == R.id.textSave) {
            onSaveCategory();
        }
    }

    /**
     * Asks for confirmation; only the positive button returns RESULT_CANCELED and closes, and the
     * negative button just dismisses the dialog so the screen stays open.
     */
    private void onCanceledCategory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.do_you_proceed);
        builder.setPositiveButton(R.string.text_proceed_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent resultIntent = new Intent();
                setResult(RESULT_CANCELED, resultIntent);
                finish();
            }
        });
        builder.setNegativeButton(R.string.text_proceed_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the buttons only after show(), so this styling has to come after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Returns whatever is in selectedIdName, including preselected names the user never changed.
     */
    private void onSaveCategory() {
        Intent intent = new Intent();
        intent.putExtra("labels_key", getLabelsKey());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a fixed four-slot array indexed by category. Slots with no map entry stay null, and
     * keys outside 0 to 3 are ignored. For example, the map {0: "A", 2: ""} gives ["A", null, "",
     * null].
     */
    public String[] getLabelsKey() {
        String[] TxtArray = new String[4];
        if (selectedIdName != null) {
            for (int key : selectedIdName.keySet()) {
                if (key == 0)
                    TxtArray[key] = selectedIdName.get(key);
                else if (key == 1)
                    TxtArray[key] = selectedIdName.get(key);
                else if (key == 2)
                    TxtArray[key] = selectedIdName.get(key);
                else if (key == 3)
                    TxtArray[key] = selectedIdName.get(key);
            }
        }
        return TxtArray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled SubFilterActivity, or one that returns no intent, leaves every selection as
        // it was.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 200) {
                    String category_name = data.getStringExtra("category_name");
                    String sub_category_name = data.getStringExtra("sub_category_name");
                    if (category_name != null && sub_category_name != null) {
                        // The returned category name must match the clicked row, and
                        // position_clicked is checked against the current list size before use.
                        if (position_clicked < labelsData.size() && category_name.equalsIgnoreCase(labelsData.get(position_clicked).name)) {
                            if (sub_category_name != null) {
                                // Only labels whose name equals the returned one stay flagged and
                                // all others are cleared. For example, "B" over [A, B, C] leaves
                                // only B selected and stores "B" under position_clicked.
                                for (int i = 0; i < labelsData.get(position_clicked).labels.size(); i++) {
                                    if (sub_category_name.equalsIgnoreCase(labelsData.get(position_clicked).labels.get(i).name)) {
                                        labelsData.get(position_clicked).labels.get(i).isSelected = true;
                                        selectedIdName.put(position_clicked, labelsData.get(position_clicked).labels.get(i).name);
                                    } else {
                                        labelsData.get(position_clicked).labels.get(i).isSelected = false;
                                    }

                                    if(TextUtils.isEmpty(sub_category_name)) { // Handle if no label is selected and blank selected text comes back
                                        labelsData.get(position_clicked).labels.get(i).isSelected = false;
                                        // An empty name still writes a map entry for the category,
                                        // so getLabelsKey returns "" for that slot instead of
                                        // null; with an empty label list this loop does nothing.
                                        selectedIdName.put(position_clicked, "");
                                    }
                                }
                                // Redraws the rows so the category's subtitle shows the new
                                // selection.
                                selectFilterCategoryAdapter.notifyData(labelsData);
                            }
                        }
                    }

                    for (int i = 0; i < labelsData.size(); i++) {
                        boolean isLoop = true;
                        for (int j = 0; j < labelsData.get(i).labels.size() && isLoop; j++) {
                            if (i == 0) {
                                if (labelsData.get(i).labels.get(j).isSelected) {
                                    isLoop = false;
                                }

                            } else if (i == 1) {
                                if (labelsData.get(i).labels.get(j).isSelected) {
                                    isLoop = false;
                                }

                            } else if (i == 2) {
                                if (labelsData.get(i).labels.get(j).isSelected) {
                                    isLoop = false;
                                }
                            } else if (i == 3) {
                                if (labelsData.get(i).labels.get(j).isSelected) {
                                    isLoop = false;
                                }
                            }
                        }
                    }


                }

            }
        }
    }
}
