/*
 * Lets the user turn a date-range filter on or off, pick a start and end date, and return that
 * choice to the calling activity as a result. onCreate reads the incoming toggle state and shows
 * today's date in both fields. It then replaces each field with its saved shared-preference value
 * when one exists. Both date pickers read and write one shared Calendar. The done button checks
 * the range and finishes with RESULT_OK, while back only finishes.
 */
package com.dalmelin.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalmelin.Application.AppController;
import com.dalmelin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handles its own clicks, and onClick tells the views apart by comparing references.
 */
public class DateActivity extends BaseActivity implements View.OnClickListener{
    LinearLayout startDateBtn, endDateBtn;
    TextView startDateTv, endDateTv, doneBtn;
    Context context;
    /**
     * A single Calendar is shared by both pickers, so picking a start date moves it and the end
     * picker then opens on that start date.
     */
    Calendar calendar;
    SharedPreferences.Editor editor;
    SharedPreferences sharePref;
    ToggleButton dateToggleBtn;
    ImageView backBtnDate;
    String from;
    View whiteOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);

        context = this;
        calendar = Calendar.getInstance();
        from = getIntent().getStringExtra("from");
        startDateTv = findViewById(R.id.startDateTv);
        endDateTv = findViewById(R.id.endDateTv);
        startDateBtn = findViewById(R.id.startDateBtn);
        endDateBtn = findViewById(R.id.endDateBtn);
        dateToggleBtn = findViewById(R.id.toggleBtnDate);
        backBtnDate = findViewById(R.id.backBtnDate);
        whiteOverlay = findViewById(R.id.whiteOverlay);
        doneBtn = findViewById(R.id.doneBtn);

        startDateBtn.setOnClickListener(this);
        endDateBtn.setOnClickListener(this);
        backBtnDate.setOnClickListener(this);
        whiteOverlay.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        // Both objects open the same preferences file, and mode 0 is private mode.
        editor = getSharedPreferences("clubbysharedpref", 0).edit();
        sharePref = getSharedPreferences("clubbysharedpref", 0);
        // A missing extra defaults to false, so the filter starts off and the overlay stays
        // visible.
        dateToggleBtn.setChecked(getIntent().getBooleanExtra("isDateButtonOn", false));

        // The overlay is set by hand here because the change listener is attached later and does
        // not fire for the setChecked call above.
        if (dateToggleBtn.isChecked()){
            whiteOverlay.setVisibility(View.GONE);
        }

        // Today's date fills both fields first, so neither is blank when no saved date exists.
        setStartDate(calendar);
        setEndDate(calendar);
        // The start key is "startdate" while the end key is "endDate". A saved value replaces
        // today's text exactly as stored, with no reformatting.
        if (sharePref.getString("startdate", null) != null){
            startDateTv.setText(sharePref.getString("startdate", null));
        }
        if (sharePref.getString("endDate", null) != null){
            endDateTv.setText(sharePref.getString("endDate", null));
        }

        dateToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The overlay is shown only while the filter is off, and its click is handled as a
                // no-op in onClick.
                if (isChecked){
                    whiteOverlay.setVisibility(View.GONE);
                }else{
                    whiteOverlay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.changeStatusBarColor(DateActivity.this);
    }

    @Override
    public void onClick(View view) {
        if (view == startDateBtn){
            // The dialog opens on the shared calendar's current date, not on the text in the
            // field, so a date restored from preferences is not preselected.
            new DatePickerDialog(context, startDateListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }else if (view == endDateBtn){
            new DatePickerDialog(context, endDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }else if (view == whiteOverlay){
            // the overlay only swallows clicks while the date filter is off
        }else if (view == backBtnDate){
            finish();
        }else if (view == doneBtn){
            sendDataToBack("isDateButtonOn");
        }
    }

    //set date to start date text view
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picker's month is zero-based like Calendar.MONTH, so 2 means March and is set
            // without adjustment.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setStartDate(calendar);
        }
    };

    //set date to end date text view
    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setEndDate(calendar);
        }
    };

    //set start date
    private void setStartDate(Calendar calendar) {
        // With Locale.US this pattern gives the full English month and a two-digit day, so month
        // 2, day 5 shows as "March 05, " followed by the year. This text is what sendDataToBack
        // compares and returns.
        String myFormat = "MMMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        startDateTv.setText(sdf.format(calendar.getTime()));
    }

    //set end date
    private void setEndDate(Calendar calendar) {
        String myFormat = "MMMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        endDateTv.setText(sdf.format(calendar.getTime()));
    }

    //get updated data from the current activity to user's previous activity which called the current activity
    private void sendDataToBack(String btnText) {
        // With the filter on, the texts are checked for emptiness and order before returning.
        // Equal start and end dates pass, because only a strictly later start is rejected.
        if (dateToggleBtn.isChecked()){
            if (startDateTv.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(context, R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
            } else if (endDateTv.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(context, R.string.please_select_end_date, Toast.LENGTH_SHORT).show();
            } else {
                // Both texts go through AppController.filterDate and are compared with after. A
                // failed check shows a toast and leaves the activity open.
                if (AppController.filterDate(startDateTv.getText().toString()).after(
                        AppController.filterDate(endDateTv.getText().toString()))) {
                    Toast.makeText(context, R.string.start_date_should_not_greater, Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("startdate", startDateTv.getText().toString());
                    data.putExtra("enddate", endDateTv.getText().toString());
                    data.putExtra("isDateButtonOn", dateToggleBtn.isChecked());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }else {
            // With the filter off, empty strings are returned for both dates along with the false
            // flag.
            Intent data = new Intent();
            data.putExtra("startdate", "");
            data.putExtra("enddate", "");
            data.putExtra("isDateButtonOn", dateToggleBtn.isChecked());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the result at RESULT_CANCELED, so the caller receives
        // no extras.
        finish();
    }
}
