/*
 * Edits the event filter (location, type and an on/off date range) stored in the
 * "clubbysharedpref" preferences. It reports the outcome through a local broadcast whose action
 * name arrives in the "broadcastname" extra. Location and type are picked in SubFilterActivity
 * under request code 3 and the date range in DateActivity under code 4; those results only update
 * this screen's fields. Apply writes the fields to preferences and broadcasts "ok". Reset clears
 * the stored filter at once and broadcasts "reset" while the screen stays open. Cancel and back
 * broadcast "cancel" without saving.
 */
package com.dalmelin.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmelin.Models.UpcomingModel;
import com.dalmelin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    TextView cancelBtn, resetBtn;
    LinearLayout locationBtn, typeBtn, dateBtn;
    TextView dateText, locationText, typeText;
    RelativeLayout applyBtn;

    UpcomingModel upcomingModel;
    String broadCastName;
    /**
     * Single intent to SubFilterActivity, reused for both location and type; each launch
     * overwrites its heading, broadcastName and str extras.
     */
    Intent intent;

    SharedPreferences sharePref;
    SharedPreferences.Editor editor;
    /**
     * Pending selections loaded from preferences in onCreate; null means no value, and a null is
     * not written back on apply.
     */
    String location = null, type = null;
    /**
     * Empty until DateActivity returns a range, which stops apply from overwriting the stored
     * dates with nothing.
     */
    String startDate = "", endDate = "";
    boolean isDateBtnOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_main);

         cancelBtn = (TextView) findViewById(R.id.cancelBtn);
         resetBtn = (TextView) findViewById(R.id.resetbtn);
         locationBtn = (LinearLayout) findViewById(R.id.locationBtn);
         typeBtn = (LinearLayout) findViewById(R.id.typeBtn);
         dateBtn = (LinearLayout) findViewById(R.id.dateBtn);
         dateText = (TextView) findViewById(R.id.dateText);
         locationText = (TextView) findViewById(R.id.locationText);
         typeText = (TextView) findViewById(R.id.typeText);
         applyBtn = (RelativeLayout) findViewById(R.id.applyBtn);


        dateBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        typeBtn.setOnClickListener(this);
        applyBtn.setOnClickListener(this);

        upcomingModel = (UpcomingModel)getIntent().getSerializableExtra("model");
        broadCastName = getIntent().getStringExtra("broadcastname");
        intent = new Intent(this, SubFilterActivity.class);

        editor = getSharedPreferences("clubbysharedpref",MODE_PRIVATE).edit();

        sharePref = getSharedPreferences("clubbysharedpref",MODE_PRIVATE);
        isDateBtnOn = sharePref.getBoolean("isDateButtonOn",false);

        if(sharePref.getBoolean("isDateButtonOn",false)){
            dateText.setText("On");
        }else {
            dateText.setText("Off");
        }

        setTextData();

        location = sharePref.getString("location", null);
        type = sharePref.getString("type", null);
    }

    private void setTextData() {
        // Each label keeps its layout text when no location or type is stored.
        if(sharePref.getString("location", null) != null){
            locationText.setText(sharePref.getString("location", null));
        }
        if(sharePref.getString("type", null) != null){
            typeText.setText(sharePref.getString("type", null));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancelBtn){

            Intent intent = new Intent(broadCastName);
            intent.putExtra("data","cancel");
            LocalBroadcastManager.getInstance(FilterActivity.this).sendBroadcast(intent);
            finish();

        }else if(v.getId() == R.id.resetbtn){

            // Reset saves at once instead of waiting for apply. The toggle goes off, location and
            // type become null, and both stored dates become today in US "MMM dd, yyyy" form under
            // the keys "startdate" and "endDate", the same spellings apply writes. The local
            // fields and labels are then set to match.
            Intent intent = new Intent(broadCastName);
            intent.putExtra("data","reset");
            editor.putBoolean("isDateButtonOn", false);
            editor.putString("location", null);
            editor.putString("type", null);
            editor.putString("startdate", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Calendar.getInstance().getTime()));
            editor.putString("endDate", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Calendar.getInstance().getTime()));
            editor.apply();
            LocalBroadcastManager.getInstance(FilterActivity.this).sendBroadcast(intent);

            isDateBtnOn = false;
            location = null;
            type = null;
            startDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Calendar.getInstance().getTime());
            endDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Calendar.getInstance().getTime());
            typeText.setText(getResources().getString(R.string.none));
            locationText.setText(getResources().getString(R.string.none));
            dateText.setText(getResources().getString(R.string.off));

        }else if(v.getId() == R.id.locationBtn){
            intent.putExtra("heading","Location");
            intent.putExtra("broadcastName",broadCastName);
            // Passes the current location, possibly null, as str.
            intent.putExtra("str",location);
            startActivityForResult(intent,3);

        }else if(v.getId() == R.id.typeBtn){
            intent.putExtra("heading","Type");
            intent.putExtra("broadcastName",broadCastName);
            intent.putExtra("str",type);
            startActivityForResult(intent,3);

        }else if(v.getId() == R.id.dateBtn){
            Intent intent = new Intent(FilterActivity.this, DateActivity.class);
            intent.putExtra("from",broadCastName);
            intent.putExtra("isDateButtonOn", isDateBtnOn);
            startActivityForResult(intent,4);

        }else if(v.getId() == R.id.applyBtn){
            // A null selection is not written, so the stored value stays. Dates are saved only
            // when the toggle is on and both are non-empty; otherwise the stored range is kept.
            if(type != null) {
                editor.putString("type", type);
            }if(location != null) {
                editor.putString("location", location);
            }
            editor.putBoolean("isDateButtonOn", isDateBtnOn);
            if(isDateBtnOn) {
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    editor.putString("startdate", startDate);
                    editor.putString("endDate", endDate);
                }
            }
            editor.apply();

            // The broadcast goes out after apply() has updated the in-memory preferences, so
            // receivers that read them see the new values.
            Intent intent = new Intent(broadCastName);
            intent.putExtra("data","ok");
            LocalBroadcastManager.getInstance(FilterActivity.this).sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Clears the translucent status flag and applies the toolbar colour; setStatusBarColor exists
     * only from API 21, hence the version check. It is called from onResume, so it runs again each
     * time the screen returns.
     */
    public void changeStatusBarColor() {

        Window window = FilterActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(R.color.toolbar_background));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeStatusBarColor();
    }

    @Override
    public void onBackPressed() {

        // Back behaves like cancel, so the caller receives a "cancel" broadcast here as well.
        Intent intent = new Intent(broadCastName);
        intent.putExtra("data","cancel");
        LocalBroadcastManager.getInstance(FilterActivity.this).sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as leaving a sub-screen with back, leave the current
        // selections unchanged.
        if (resultCode == RESULT_OK){
            if(requestCode==3){
                // Both sub-filter launches share code 3, so the returned heading decides the
                // field: "Type", compared case-insensitively, sets type, and any other heading
                // sets location.
                if(data.getStringExtra("heading").equalsIgnoreCase("Type")){
                    type = data.getStringExtra("data");
                    typeText.setText(type);
                }else{
                    location = data.getStringExtra("data");
                    locationText.setText(location);
                }
            }else if(requestCode == 4){
                // The toggle returned by the date screen replaces the local one; its dates are
                // stored in the fields even when it is off, but apply saves them only if it is on.
                startDate = data.getStringExtra("startdate");
                endDate = data.getStringExtra("enddate");
                isDateBtnOn = data.getBooleanExtra("isDateButtonOn",false);

                if(isDateBtnOn){
                    dateText.setText("On");
                }else {
                    dateText.setText("Off");
                }

            }
        }
    }
}
