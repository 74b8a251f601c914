/*
 * Lets the user pick a start and end date, each from its own date picker, and reports the range to
 * the rest of the app. Each picker writes its choice into a text view as "dd MMM, yyyy" in
 * Locale.US. The OK button reads those strings back, checks that both are set and that start is
 * not after end, then sends them in a local "choose-date" broadcast and closes. Both pickers share
 * one Calendar, so each picker opens on whichever date was set last.
 */
package com.dalmelin.Dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmelin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateDialog extends Dialog {

    Context context;
    TextView okBtn, startDate, endDate;
    /**
     * Created in onCreate and changed by both listeners; a new picker starts from the last date
     * chosen in either one.
     */
    Calendar calendar;

    public DateDialog(Context context) {
        super(context);
        this.context = context;
    }

    // Parses a date in the same format the pickers write into the text views
    private static Date parseShownDate(String text) {
        // Returns null instead of throwing when the text does not match.
        try {
            return new SimpleDateFormat("dd MMM, yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_date);
        calendar = Calendar.getInstance();
        okBtn = findViewById(R.id.okBtn);
        startDate = findViewById(R.id.startDateTv);
        endDate = findViewById(R.id.endDateTv);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (startDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please select start date!", Toast.LENGTH_SHORT).show();

                } else if (endDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please select end date!", Toast.LENGTH_SHORT).show();
                } else {
                    // Both strings come only from the listeners below, so they match
                    // parseShownDate's format. Equal dates pass because after() is false for the
                    // same day.
                    if (parseShownDate(startDate.getText().toString()).after(parseShownDate(endDate.getText().toString()))) {
                        Toast.makeText(context, "Start date should not greater than end date!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Receivers must register for the "choose-date" action with
                        // LocalBroadcastManager and read the "startdate" and "enddate" extras.
                        // These hold the displayed strings, not Date objects.
                        Intent intent = new Intent("choose-date");
                        intent.putExtra("startdate", startDate.getText().toString());
                        intent.putExtra("enddate", endDate.getText().toString());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        dismiss();
                    }
                }
            }
        });
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date1, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Field initializers run in the constructor, before onCreate creates calendar. This works only
     * because calendar is read when a date is set, after onCreate.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Locale.US keeps the month abbreviation in English, so parseShownDate, which also
            // uses Locale.US, can parse it on any device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.US);

            startDate.setText(sdf.format(calendar.getTime()));

        }

    };
    DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
            endDate.setText(sdf.format(calendar.getTime()));
        }
    };
}
