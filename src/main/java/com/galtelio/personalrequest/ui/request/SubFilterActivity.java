/*
 * Lists the subcategories of one category and returns the user's pick to the caller. The category
 * name and a serialisable list of Labels come from the intent. Each tap toggles that item and
 * clears all others, so at most one is selected. After 200 ms the activity finishes with
 * RESULT_OK, returning the category name and the chosen subcategory name, or "" when the tap
 * deselected it. The adapter holds the same list, so the selection flags set here are what it
 * draws.
 */
package com.galtelio.personalrequest.ui.request;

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

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.response.Labels;

import java.util.ArrayList;

public class SubFilterActivity extends BaseActivity {

    TextView subCategoryTitle;
    RecyclerView subCategoryList;
    ImageView backBtn;
    Toolbar toolbar;
    private SubFilterCategoryAdapter subCategoryAdapter;
    private ArrayList<Labels> subCategoryDataArrayList;
    private String category_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sub_category_lesson);
        backBtn = findViewById(R.id.backBtn);
        subCategoryTitle = findViewById(R.id.subCategoryTitle);
        toolbar = findViewById(R.id.toolbar);
        subCategoryList = findViewById(R.id.subCategoryList);


        // May be null if the extra is missing; it is shown and returned as it is.
        category_name = getIntent().getStringExtra("category_name");
        subCategoryDataArrayList = (ArrayList<Labels>) getIntent().getSerializableExtra("subcategory_list");

        subCategoryTitle.setText(category_name);
        // With a null or empty list no adapter is attached, the list stays blank and only the back
        // button does anything.
        if(subCategoryDataArrayList!=null && subCategoryDataArrayList.size()>0){
            subCategoryAdapter = new SubFilterCategoryAdapter(this, subCategoryDataArrayList, new SubFilterCategoryAdapter.ItemClickListener() {
                @Override
                public void OnItemClick(final int position) {
                    // A negative position, such as -1 from an unbound row, is ignored.
                    if (position >= 0) {
                        if (!subCategoryDataArrayList.get(position).isSelected) {
                            subCategoryDataArrayList.get(position).isSelected = true;
                        }else {
                            subCategoryDataArrayList.get(position).isSelected = false;
                        }

                        // Clears every other item so at most one stays selected. For example, with
                        // A selected, tapping C makes C true and A false; tapping C again leaves
                        // all false and returns "".
                        for (int i = 0; i < subCategoryDataArrayList.size(); i++) {
                            if(i!=position){
                                subCategoryDataArrayList.get(i).isSelected = false;
                            }
                        }
                        // Redraws the rows so the new check mark shows during the 200 ms before
                        // the activity closes.
                        subCategoryAdapter.notifyData(subCategoryDataArrayList);



                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("category_name", category_name);
                                if(subCategoryDataArrayList.get(position).isSelected){
                                    intent.putExtra("sub_category_name", subCategoryDataArrayList.get(position).name);
                                }else {
                                    intent.putExtra("sub_category_name", "");
                                }
                                // Every tap ends with RESULT_OK. The back button finishes without
                                // calling setResult, so the caller gets Android's default
                                // RESULT_CANCELED.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, 200);

                    }
                }
            });
            RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
            subCategoryList.setLayoutManager(mLayoutManager1);
            subCategoryList.setItemAnimator(new DefaultItemAnimator());
            subCategoryList.setAdapter(subCategoryAdapter);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
