/*
 * Lets the user pick at most one sub-category from a list passed in by the caller, and returns the
 * pick as the activity result. The intent carries "category_name" and a serializable
 * "subcategory_list" of Labels. Tapping a row toggles that label, clears every other label and
 * rebinds the adapter. After 200 ms the activity finishes with RESULT_OK, carrying the category
 * name and either the chosen name or an empty string. If the list is missing or empty, no adapter
 * is attached and the screen offers only the back button.
 */
package com.galtelio.personalvideo.videolibrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalvideo.R;
import com.galtelio.personalvideo.network.response.Labels;

import java.util.ArrayList;

public class SubFilterActivity extends BaseActivity {
    TextView subCategoryTitle;
    ImageView backBtn;
    Toolbar toolbar;
    RecyclerView subCategoryList;
    private SubCategoryAdapter subCategoryAdapter;
    private ArrayList<Labels> subCategoryDataArrayList;
    /**
     * Sent back unchanged in the result, so the caller knows which category the choice belongs to.
     * It becomes null if the extra is absent.
     */
    private String category_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sub_category_personal_video);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        subCategoryTitle = findViewById(R.id.subCategoryTitleText);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subCategoryList = findViewById(R.id.subCategoryList);

        category_name = getIntent().getStringExtra("category_name");
        // The elements arrive with whatever isSelected state the caller gave them, so an earlier
        // choice already shows as checked.
        subCategoryDataArrayList = (ArrayList<Labels>) getIntent().getSerializableExtra("subcategory_list");

        subCategoryTitle.setText(category_name);

        if (subCategoryDataArrayList != null && subCategoryDataArrayList.size() > 0) {
            subCategoryAdapter = new SubCategoryAdapter(SubFilterActivity.this, subCategoryDataArrayList, new SubCategoryAdapter.ItemClickListener() {

                @Override
                public void OnItemClick(final int pos) {
                    // Skips NO_POSITION (-1), which a click can report while a layout pass is
                    // pending.
                    if (pos >= 0) {
                        // Toggles the tapped entry, so tapping the row that is already selected
                        // deselects it and the result carries an empty sub_category_name.
                        if (!subCategoryDataArrayList.get(pos).isSelected) {
                            (subCategoryDataArrayList.get(pos)).isSelected = true;
                        } else {
                            (subCategoryDataArrayList.get(pos)).isSelected = false;
                        }
                        // Clears every other row so that at most one label stays selected.
                        // Example: with A selected and B not, tapping B leaves B true and A false.
                        for (int i = 0; i < subCategoryDataArrayList.size(); i++) {
                            if (i != pos) {
                                subCategoryDataArrayList.get(i).isSelected = false;
                            }
                        }

                        // Passes the same list instance, so this call only triggers a full rebind.
                        subCategoryAdapter.notifyData(subCategoryDataArrayList);

                        // Short delay so the selection change is visible before returning
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent data = new Intent();
                                data.putExtra("category_name", category_name);
                                // Reads the flag as it stands when the delayed task runs: a
                                // selected entry sends its name, a deselected one sends "".
                                if (subCategoryDataArrayList.get(pos).isSelected) {
                                    data.putExtra("sub_category_name", subCategoryDataArrayList.get(pos).name);
                                } else {
                                    data.putExtra("sub_category_name", "");
                                }
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }, 200);
                    }
                }
            });
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            subCategoryList.setLayoutManager(mLayoutManager);
            subCategoryList.setItemAnimator(new DefaultItemAnimator());
            subCategoryList.setAdapter(subCategoryAdapter);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
    }
}
