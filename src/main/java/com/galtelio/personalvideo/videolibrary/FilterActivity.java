/*
 * Screen where the user picks a date range and one label per category to filter a video library,
 * then returns the choice to the caller. onCreate rebuilds state either from a JSON string passed
 * as the "save_data" extra or by fetching the categories from the web service into labelList,
 * where each category holds labels with an isSelected flag. Date rows open SelectDateFragment,
 * which talks to the activity only through the static fields for the dates, the two date TextViews
 * and the From/To flags. Category rows open SubFilterActivity with request code 200, and
 * onActivityResult marks the chosen label. applyFilter serializes labelList and the dates, builds
 * a per-category key array and finishes with RESULT_OK.
 */
package com.galtelio.personalvideo.videolibrary;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galtelio.personalvideo.R;
import com.galtelio.personalvideo.network.BaseCallback;
import com.galtelio.personalvideo.network.BaseResponse;
import com.galtelio.personalvideo.network.RequestController;
import com.galtelio.personalvideo.network.response.CategoryItemData;
import com.galtelio.personalvideo.network.response.LabelsData;
import com.galtelio.personalvideo.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalvideo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every click on the screen goes through onClick. Filter state lives in labelList and in static
 * date fields that the nested dialog fragment also reads and writes.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {



    TextView cancel, title, reset, date, swingViewText,clubUSedAllText, seeSwingVideoButton,  ballFlightAllText, ballTrajectoryAllText;
    /**
     * Static so the static nested SelectDateFragment can write the picked date into them; they
     * point at the views of the most recently created instance.
     */
    public static TextView fromText, toText;
    Toolbar toolbar;
    LinearLayout linearLayout;
    RelativeLayout fromRelativeLayout, toRelativeLayout,clubUsedRelativeLayout, ballFlightRelativeLayout, ballTrajectoryRelativeLayout;
    TextView categories,clubUsedText, ballFlightText, ballTrajectoryText;
    RecyclerView swingViewSubCategoryList;
    /**
     * JSON of an earlier filter, received as the "save_data" extra. When non-empty, onCreate
     * restores from it and makes no network call; reset clears it and applyFilter overwrites it
     * with getLabelJSON().
     */
    private String filterSavedData = "";
    private String labelJSON = "";
    /**
     * Record which category row opened SubFilterActivity, so onActivityResult knows which summary
     * text to update; each row click sets exactly one of them.
     */
    private static boolean isClubUsed = false, isBallFlight = false, isBallTrajectory = false;
    /**
     * Filled by getLabelsKey: maps a category's index in labelList to the name of its selected
     * label; a later put at the same index replaces the earlier name.
     */
    Map<Integer,String> selectedIdName= new HashMap<>();
    private String labelArray[]=new String[4];
    /**
     * True from a Reset tap until a label or date is picked, or the screen is cancelled, backed
     * out of or applied. While true, getLabelJSON returns "" and the caller receives filter_reset
     * as true.
     */
    static boolean isReset = false;
    /**
     * Say which date row opened the dialog; each row tap sets exactly one to true. onCreateDialog
     * reads them to choose the bounds, and populateSetDate reads them to choose the field to fill.
     */
    public static boolean isDateFrom = false, isDateTo = false;
    SwingViewCategoryAdapter swingViewCategoryAdapter;
    /**
     * Year, 0-based month and day of the last date picked in either field. The date dialog takes
     * its range bounds from dateFromText and dateToText.
     */
    public static int yy_selected = 0, mm_selected = 0, dd_selected = 0;
    /**
     * Categories in server order. Position matters: getLabelsKey uses the index as the array slot,
     * and getCategoryItem treats the first category as the list shown in swingViewSubCategoryList.
     */
    private ArrayList<LabelsData> labelList;
    /**
     * Either the placeholder text or a date written by populateSetDate as year-month-day without
     * zero padding. The dialog compares against the literal "From"/"To", while onCreate and reset
     * use the string resources.
     */
    public static String dateFromText = "From", dateToText = "To";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_personal_video);
        cancel = findViewById(R.id.cancel);
        title = findViewById(R.id.title);
        reset = findViewById(R.id.reset);
        toolbar = findViewById(R.id.toolbar);
        date = findViewById(R.id.date);
        fromRelativeLayout = findViewById(R.id.fromRelativeLayout);
        toRelativeLayout = findViewById(R.id.toRelativeLayout);
        swingViewText =findViewById(R.id.swingViewText);
        swingViewSubCategoryList = findViewById(R.id.swingViewSubCategoryList);
        categories = findViewById(R.id.categories);
        clubUsedText = findViewById(R.id.clubUsedText);
        clubUSedAllText =findViewById(R.id.clubUSedAllText);
        clubUsedRelativeLayout = findViewById(R.id.clubUsedRelativeLayout);
        ballFlightText =findViewById(R.id.ballFlightText);
        ballFlightAllText =findViewById(R.id.ballFlightAllText);
        ballFlightRelativeLayout=findViewById(R.id.ballFlightRelativeLayout);
        ballTrajectoryText =findViewById(R.id.ballTrajectoryText);
        ballTrajectoryAllText =findViewById(R.id.ballTrajectoryAllText);
        ballTrajectoryRelativeLayout = findViewById(R.id.ballTrajectoryRelativeLayout);
        seeSwingVideoButton = findViewById(R.id.seeSwingVideoButton);
        linearLayout =findViewById(R.id.linearLayout);
        cancel.setOnClickListener(this);
        reset.setOnClickListener(this);
         fromRelativeLayout.setOnClickListener(this);
        toRelativeLayout.setOnClickListener(this);
        clubUsedRelativeLayout.setOnClickListener(this);
        ballFlightRelativeLayout.setOnClickListener(this);
        ballTrajectoryRelativeLayout.setOnClickListener(this);
        seeSwingVideoButton.setOnClickListener(this);
        toText = findViewById(R.id.toText);
        fromText = findViewById(R.id.fromText);
        // A missing extra gives null from getStringExtra, and the null check below then sends
        // control to the network path.
        if (getIntent() != null) {
            filterSavedData =getIntent().getStringExtra("save_data");
            labelArray =getIntent().getStringArrayExtra("array_category");
        }

        labelList = new ArrayList<>();
        if (filterSavedData != null && filterSavedData.length() > 0) {
            // onCreate already runs on the UI thread, so runOnUiThread runs this block at once
            // rather than later.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    // Reads back the structure produced by getLabelJSON: dateFrom, dateTo and the
                    // labels list.
                    CategoryItemData event = gson.fromJson(filterSavedData, CategoryItemData.class);
                    labelList = new ArrayList<>();
                    labelList = event.labels;
                    dateFromText = event.dateFrom;
                    dateToText  = event.dateTo;
                    // A placeholder is shown in the faded colour. Anything else is treated as a
                    // stored date and reformatted by getDateFormat; a null date also lands here
                    // and shows as "", because getDateFormat catches the parse failure.
                    if (dateFromText != null && dateFromText.equalsIgnoreCase(getString(R.string.from))) {
                        fromText.setText(dateFromText);
                        fromText.setTextColor(getResources().getColor(R.color.black_trans));
                    }else {
                        fromText.setText(getDateFormat(dateFromText));
                        fromText.setTextColor(getResources().getColor(R.color.edit_text_color));
                    }

                    if (dateToText != null && dateToText.equalsIgnoreCase(getString(R.string.to))) {
                        toText.setText(dateToText);
                        toText.setTextColor(getResources().getColor(R.color.black_trans));
                    }else {
                        toText.setText(getDateFormat(dateToText));
                        toText.setTextColor(getResources().getColor(R.color.edit_text_color));
                    }
                    // Categories are matched by their localized name, ignoring case. The
                    // camera-view category fills the list adapter, and each of the other three
                    // shows its first selected label's name in its summary text. If no label is
                    // selected, the layout's text stays.
                    if (labelList != null && labelList.size() >0) {
                        for (int i = 0; i < labelList.size(); i++) {
                            if (labelList.get(i).name.equalsIgnoreCase(getString(R.string.camera_view))) {
                                swingViewCategoryAdapter = new SwingViewCategoryAdapter(FilterActivity.this, labelList.get(i).labels);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                swingViewSubCategoryList.setLayoutManager(mLayoutManager);
                                swingViewSubCategoryList.setItemAnimator(new DefaultItemAnimator());
                                swingViewSubCategoryList.setAdapter(swingViewCategoryAdapter);
                            } else if (labelList.get(i).name.equalsIgnoreCase(getString(R.string.club_used_str))) {
                                for (int j = 0; j < labelList.get(i).labels.size(); j++) {
                                    if (labelList.get(i).labels.get(j).isSelected) {
                                        clubUSedAllText.setText(labelList.get(i).labels.get(j).name);
                                        break;
                                    }
                                }
                            } else if (labelList.get(i).name.equalsIgnoreCase(getString(R.string.ball_fight_str))) {
                                for (int j = 0; j < labelList.get(i).labels.size(); j++) {
                                    if (labelList.get(i).labels.get(j).isSelected) {
                                        ballFlightAllText.setText(labelList.get(i).labels.get(j).name);
                                        break;
                                    }
                                }
                            } else if (labelList.get(i).name.equalsIgnoreCase(getString(R.string.ball_trajectory_str))) {
                                for (int j = 0; j < labelList.get(i).labels.size(); j++) {
                                    if (labelList.get(i).labels.get(j).isSelected) {
                                        ballTrajectoryAllText.setText(labelList.get(i).labels.get(j).name);
                                        break;
                                    }
                                }
                            }
                        }
                    }


                }
            });
        } else {
            // No saved filter, so the categories come from the server, which also sets the default
            // selections.
            getCategoryItem();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishing without setResult leaves the caller with the default RESULT_CANCELED, so its
        // current filter is untouched.
        if (id == R.id.cancel) {
                isReset = false;
                finish();
        } else if (id == R.id.reset) {
                // Reset changes only in-memory state: both dates go back to placeholders and each
                // matched category selects its "All" label and clears the rest. Nothing reaches
                // the caller until applyFilter runs.
                isReset = true;
                dateFromText = getResources().getString(R.string.from);
                fromText.setText(dateFromText);
                fromText.setTextColor(getResources().getColor(R.color.black_trans));

                dateToText = getResources().getString(R.string.to);
                toText.setText(dateToText);
                toText.setTextColor(getResources().getColor(R.color.black_trans));

                if (labelList !=null && labelList.size()>0){
                    for (int i = 0; i < labelList.size(); i++) {
                        if (labelList.get(i).name.equalsIgnoreCase(getResources().getString(R.string.camera_view))) {
                            for (int j = 0; j < labelList.get(i).labels.size(); j++) {
                                if (labelList.get(i).labels.get(j).name.equalsIgnoreCase(getResources().getString(R.string.all))) {
                                    labelList.get(i).labels.get(j).isSelected = true;
                                } else {
                                    labelList.get(i).labels.get(j).isSelected = false;
                                }
                            }
                            // Hands the updated labels back to the adapter so the list rows redraw
                            // with "All" selected.
                            swingViewCategoryAdapter.notifyData(labelList.get(i).labels);
                        } else if (labelList.get(i).name.equalsIgnoreCase(getResources().getString(R.string.club_used))) {
                            for (int j = 0; j < labelList.get(i).labels.size(); j++) {
                                if (labelList.get(i).labels.get(j).name.equalsIgnoreCase(getResources().getString(R.string.all))) {
                                    labelList.get(i).labels.get(j).isSelected = true;
                                    clubUSedAllText.setText(getResources().getString(R.string.all));
                                } else {
                                    labelList.get(i).labels.get(j).isSelected = false;
                                }
                            }
                        } else if (labelList.get(i).name.equalsIgnoreCase(getResources().getString(R.string.ball_flight))) {
                            for (int j = 0; j < labelList.get(i).labels.size(); j++) {
                                if (labelList.get(i).labels.get(j).name.equalsIgnoreCase(getResources().getString(R.string.all))) {
                                    labelList.get(i).labels.get(j).isSelected = true;
                                    ballFlightAllText.setText(getResources().getString(R.string.all));
                                } else {
                                    labelList.get(i).labels.get(j).isSelected = false;
                                }
                            }
                        } else if (labelList.get(i).name.equalsIgnoreCase(getResources().getString(R.string.ball_trajectory))) {
                            for (int j = 0; j < labelList.get(i).labels.size(); j++) {
                                if (labelList.get(i).labels.get(j).name.equalsIgnoreCase(getResources().getString(R.string.all))) {
                                    labelList.get(i).labels.get(j).isSelected = true;
                                    ballTrajectoryAllText.setText(getResources().getString(R.string.all));
                                } else {
                                    labelList.get(i).labels.get(j).isSelected = false;
                                }
                            }
                        }
                    }
                }
                // Cleared so that filterSavedData no longer holds the filter that was restored at
                // start.
                filterSavedData = "";

        } else if (id == R.id.fromRelativeLayout) {
                // The flags must be set before show(), because onCreateDialog reads them to choose
                // the bounds and populateSetDate reads them to choose the field.
                isDateTo = false;
                isDateFrom = true;
                SelectDateFragment datePicker = new SelectDateFragment();
                datePicker.show(getSupportFragmentManager(), "DatePicker");

        } else if (id == R.id.toRelativeLayout) {
                isDateTo = true;
                isDateFrom = false;
                SelectDateFragment datePicker1 = new SelectDateFragment();
                datePicker1.show(getSupportFragmentManager(), "DatePicker");

        } else if (id == R.id.clubUsedRelativeLayout) {
                // passIntent gets the row's title text, which must equal a category name (ignoring
                // case) for anything to open.
                isClubUsed = true;
                isBallFlight = false;
                isBallTrajectory = false;
                passIntent(clubUsedText.getText().toString());

        } else if (id == R.id.ballFlightRelativeLayout) {
                isClubUsed = false;
                isBallFlight = true;
                isBallTrajectory = false;
                passIntent(ballFlightText.getText().toString());

        } else if (id == R.id.ballTrajectoryRelativeLayout) {
                isClubUsed = false;
                isBallFlight = false;
                isBallTrajectory = true;
                passIntent(ballTrajectoryText.getText().toString());
        } else if (id == R.id.seeSwingVideoButton) {
                applyFilter();
        }
    }
    /**
     * Finds the first category whose name matches, ignoring case; if none matches, nothing is
     * started. The category's labels travel as an extra, and request code 200 is what
     * onActivityResult checks for.
     */
    public void passIntent(String categoryName){
        if (labelList != null ){
            boolean isFound = false;
            int k = 0;
            for(int i=0;i<labelList.size();i++){
                if (labelList.get(i).name.equalsIgnoreCase(categoryName)){
                    isFound = true;
                    k = i;
                    break;
                }
            }
            if (isFound){
                Intent intent = new Intent(FilterActivity.this, SubFilterActivity.class);
                intent.putExtra("category_name",labelList.get(k).name);
                intent.putExtra("subcategory_list",labelList.get(k).labels);
                startActivityForResult(intent,200);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data counts. The summary text picked by the static flags is
        // updated first. Then, inside the named category, only labels whose name equals
        // subCategoryName stay selected; if none matches, every flag in that category ends up
        // false.
        if(resultCode == RESULT_OK && data != null ) {
            if (requestCode == 200){
                String categoryName = data.getStringExtra("category_name");
                String subCategoryName = data.getStringExtra("sub_category_name");

                if (isClubUsed && subCategoryName !=null){
                    clubUSedAllText.setText(subCategoryName);
                }else if(isBallFlight && subCategoryName !=null){
                    ballFlightAllText.setText(subCategoryName);
                }else if (isBallTrajectory && subCategoryName != null){
                    ballTrajectoryAllText.setText(subCategoryName);
                }
                if (categoryName != null && subCategoryName !=null){
                    // A new selection cancels a pending reset, so applying afterwards sends the
                    // selection instead of an empty save_data.
                    isReset = false;
                    for (int i=0;i<labelList.size();i++){
                        if (labelList.get(i).name.equalsIgnoreCase(categoryName)){
                            for (int k=0;k<labelList.get(i).labels.size();k++){
                                labelList.get(i).labels.get(k).isSelected = labelList.get(i).labels.get(k).name.equalsIgnoreCase(subCategoryName);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * getLabelJSON must run while isReset still holds the Reset state: after a reset it returns ""
     * and filter_reset goes out as true. isReset is cleared afterwards because it is static and
     * would otherwise carry over to the next time the screen opens.
     */
    private void applyFilter() {

        filterSavedData = getLabelJSON();
        Intent intent = new Intent();
        intent.putExtra("filter_reset", isReset);
        // Must come after the user's choices are settled, since getLabelsKey reads the current
        // isSelected flags.
        intent.putExtra("labels_key", getLabelsKey());
        intent.putExtra("date_from", dateFromText);
        intent.putExtra("date_to", dateToText);
        intent.putExtra("save_data", filterSavedData);
        setResult(RESULT_OK, intent);
        isReset = false;
        finish();
    }
    /**
     * Clears the static reset flag for the same reason as cancel; the caller gets the default
     * cancelled result.
     */
    @Override
    public void onBackPressed() {
        isReset = false;
        super.onBackPressed();
    }
    /**
     * Builds the JSON by string concatenation. The two dates are inserted without quotes, so a
     * placeholder date appears as "dateFrom":From. An empty labelList is written as []. While a
     * reset is pending, the result is "".
     */
    public String getLabelJSON() {
        Gson gson = new Gson();
        if (!isReset){
        String labelListJSON = "[]";
        if (labelList != null && labelList.size()>0) {
            labelListJSON = gson.toJson(labelList);
        }
        labelJSON = "{" + "  \"dateFrom\":" + dateFromText +
                ",  \"dateTo\": "+dateToText+
                ",  \"labels\":" + labelListJSON + "}";
    }else{
        labelJSON = "";
    }
        return labelJSON;
    }

    /**
     * Returns four slots, where slot i holds the name of the selected label in labelList.get(i).
     * If several labels in one category are selected, the last one wins. Categories past index 3
     * are skipped, and slots with no selection stay null.
     */
    public String[] getLabelsKey(){
        String[] labelsKey = new String[4];
        if (labelList != null && labelList.size() >0) {
            for (int i = 0; i < labelList.size(); i++) {
                for (int j = 0; j < labelList.get(i).labels.size(); j++) {

                    if (labelList.get(i).labels.get(j).isSelected) {
                        selectedIdName.put(i, labelList.get(i).labels.get(j).name);
                    }
                }
            }
        }
        // Only keys 0 to 3 are copied, which matches the array length of four.
        if (selectedIdName !=null) {
            for (Integer key : selectedIdName.keySet()) {
                if (key == 0) {
                    labelsKey[key] = selectedIdName.get(key);
                } else if (key == 1) {
                    labelsKey[key] = selectedIdName.get(key);
                } else if (key == 2) {
                    labelsKey[key] = selectedIdName.get(key);
                } else if (key == 3) {
                    labelsKey[key] = selectedIdName.get(key);
                }
            }
        }
        return labelsKey;
    }
    /**
     * Converts a year-month-day string to "MMM dd, yyyy" in the default locale; single-digit
     * months and days such as "-3-5" parse as well. Any exception, for example from null or a
     * placeholder such as "From", is caught and returns "".
     */
    public static String getDateFormat(String date) {

        String outputDateStr = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
            outputDateStr = outputFormat.format(date1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * Has no reference to the activity: it reads the From/To flags and date texts from the outer
     * class's static fields and writes the result back through them.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Each branch below needs exactly one of isDateFrom and isDateTo set; the row clicks
            // in onClick always set exactly one.
            DatePickerDialog dialog = null;
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            // The current time caps every branch, so no date after today can be picked.
            long maxDate = c.getTimeInMillis();

            // Opened from the From field. If no To date is set, the latest allowed date is today.
            // Otherwise it is the To date, and the dialog opens on that date.
            if (isDateFrom && !isDateTo){
                if (dateToText != null && dateToText.equalsIgnoreCase("To")){
                    dialog = new DatePickerDialog(getActivity(),this,mYear,mMonth,mDay);
                    dialog.getDatePicker().setMaxDate(maxDate);
                }else {
                    // If parsing fails, c keeps the current time, so the dialog opens on today and
                    // the cap stays at today.
                    try {
                        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateToText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    maxDate = c.getTimeInMillis();
                    dialog = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    dialog.getDatePicker().setMaxDate(maxDate);
                }

            }else if (!isDateFrom && isDateTo) {
                // Opened from the To field. With no From date set, only the cap at today applies.
                // Otherwise the From date is the earliest allowed day and the dialog opens on it.
                if (dateFromText != null && dateFromText.equalsIgnoreCase("From")) {
                    dialog = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
                    dialog.getDatePicker().setMaxDate(maxDate);
                } else {
                    // A parse failure leaves c at now, so the minimum also becomes today.
                    try {
                        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateFromText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long minDate = c.getTimeInMillis();
                    dialog = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    dialog.getDatePicker().setMinDate(minDate);
                    dialog.getDatePicker().setMaxDate(maxDate);
                }
            }
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker reports months 0-based. This shifts to 1-based for the stored string, and
            // populateSetDate subtracts 1 again for mm_selected.
            month += 1;
            populateSetDate(year, month, dayOfMonth);
        }
        /**
         * Writes the date into whichever field the flags select. Both blocks are checked, but
         * onClick never sets both flags.
         */
        public void populateSetDate(int year, int month, int day) {
            // Picking any date (or label) cancels a pending reset, so applying keeps the saved filter.
            isReset = false;
            if (isDateTo) {
                yy_selected = year;
                mm_selected = month - 1;
                dd_selected = day;

                // Built without zero padding, for example month 3 and day 5 give "year-3-5".
                // getDateFormat and the dialog's parser both accept this form.
                dateToText = year+"-"+month+"-"+day;
                toText.setTextColor(getResources().getColor(R.color.edit_text_color));
                toText.setText(getDateFormat(year+"-"+month+"-"+day));
            }
            if (isDateFrom) {
                yy_selected = year;
                mm_selected = month - 1;
                dd_selected = day;
                dateFromText = year+"-"+month+"-"+day;
                fromText.setTextColor(getResources().getColor(R.color.edit_text_color));
                fromText.setText(getDateFormat(year+"-"+month+"-"+day));
            }
        }
    }
    /**
     * Shows a progress dialog and enqueues the category request; each callback hides the dialog
     * when it is done.
     */
    private void getCategoryItem() {
        Alert.showProgressDialog(this, null, getString(R.string.please_wait_text), null);
        AuthWebServices authWS = RequestController.getInstance(this).createService(AuthWebServices.class);
        Call<CategoryItemData> call = authWS.getCategoryItemData();
        call.enqueue(new BaseCallback<CategoryItemData>(this) {
        @Override
        public void onSuccess(CategoryItemData categoryItemData) {
        try {
            if (null != categoryItemData && categoryItemData.isSuccess()) {
            labelList = new ArrayList<>();
            // The first label of each of the first four categories is marked selected as the
            // default. This requires at least four categories, each with at least one label;
            // otherwise the exception is caught and printed.
            labelList = categoryItemData.labels;
            labelList.get(0).labels.get(0).isSelected = true;
            labelList.get(1).labels.get(0).isSelected = true;
            labelList.get(2).labels.get(0).isSelected = true;
            labelList.get(3).labels.get(0).isSelected = true;
            // The first category fills the list, which relies on the server's order rather than on
            // a name match as in onCreate.
            swingViewCategoryAdapter = new SwingViewCategoryAdapter(FilterActivity.this, labelList.get(0).labels);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            swingViewSubCategoryList.setLayoutManager(mLayoutManager);
            swingViewSubCategoryList.setItemAnimator(new DefaultItemAnimator());
            swingViewSubCategoryList.setAdapter(swingViewCategoryAdapter);
            } else {
            // An unsuccessful reply shows the server's message, or the generic network error when
            // that message is empty.
            Alert.showToast(getApplicationContext(), (TextUtils.isEmpty(categoryItemData.getMessage()) ? getString(R.string.network_error) : categoryItemData.getMessage()));
        }
        Alert.hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
        @Override
        public void onFail(Call<CategoryItemData> call, Response<CategoryItemData> response) {
        try {
            // A null response means no HTTP reply arrived, which is shown as a snackbar. A 401
            // shows an alert dialog and returns after hiding the progress dialog. Any other error
            // shows a toast with the parsed server message, or the generic network error when it
            // cannot be parsed.
            if (null != response) {
                BaseResponse apiError = RequestController.getInstance(FilterActivity.this).parseError(response);
             if (apiError != null && apiError.getStatusCode() == 401) {
                Alert.hideProgressDialog();
                Utils.getAlertDialog(FilterActivity.this, apiError.getMessage());
                return;
            } else {
                Alert.showToast(getApplicationContext(), apiError != null ? "Server Error :" + apiError.getMessage() : getString(R.string.network_error));
            }
        } else {
            showSnackBar(getString(R.string.net_error));
        }
        Alert.hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    });
}

}
