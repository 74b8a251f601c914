/*
 * Displays one event fetched from the server and lets the user register, unregister or open the
 * event's attached document. onCreate binds the views and sets eventId, first from the int extra
 * and then, if the launching intent carries a URI, from that URI's last path segment. onResume
 * then requests the event with that id. The response fills the shared bean, which onClick later
 * reads to start RegisterActivity, and fills pdfLink, which the document button opens. When the
 * screen was opened through a URI, going back starts the app's entry or home screen by class name
 * before finishing.
 */
package com.dalmelin.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelin.Application.AppController;
import com.dalmelin.Models.RegisterSuccessModel;
import com.dalmelin.R;
import com.dalmelin.Utills.ConnectionDetector;
import com.dalmelin.Utills.Utils;
import com.dalmelin.apimanager.ApiClient;
import com.dalmelin.apimanager.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one event loaded from the server. The id comes from the "eventid" int extra, or from the
 * last segment of a deep-link path.
 */
public class EventDetail extends BaseActivity implements View.OnClickListener {

    ImageView backBtn;
    ImageView bgImg;
    /**
     * Last event parsed from the server; null until the first successful response, and read by the
     * register branch of onClick for the price, id, payment and form-type extras.
     */
    RegisterSuccessModel.ResultBean bean;

    /**
     * Static reference assigned in onCreate to the current instance; each new instance overwrites
     * it, and nothing here clears it when the activity finishes.
     */
    public static Activity mActivity;
    TextView additionalDetailUnRegister, additionalDetailLabel;

    TextView eventNameTv, leftSlotsTv, registrantsTv, totalSlotsTv, dateTv, timeTv, locationTv, priceTv, descriptionTv, registerBtnTxt, dowloadPdfBtn;
    LinearLayout registerNowBtn, priceLayout, whereLayout;

    /**
     * Event id sent to both API calls as a string; a missing int extra falls back to 0 and gives
     * "0".
     */
    String eventId = "";
    public ConnectionDetector cd;
    WebView descriptionWebView;

    //for deep linking
    private Uri appLinkData;
    String from;

    /**
     * URL opened by the document button; it stays empty until a response arrives and is then set
     * to the event's doc or to "N/A".
     */
    String pdfLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventdetail);
        mActivity = this;
        // Lays the content out behind the status bar while keeping stable insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        from = getIntent().getStringExtra("from");

        bgImg = (ImageView) findViewById(R.id.eventBgImage);
        backBtn = (ImageView) findViewById(R.id.backBtn);

        eventNameTv = (TextView) findViewById(R.id.eventNameTv);
        leftSlotsTv = (TextView) findViewById(R.id.leftSlotsTv);
        registrantsTv = (TextView) findViewById(R.id.registrantsTv);
        totalSlotsTv = (TextView) findViewById(R.id.totalSlotsTv);
        dateTv = (TextView) findViewById(R.id.dateTv);
        timeTv = (TextView) findViewById(R.id.timeTv);
        locationTv = (TextView) findViewById(R.id.locationTv);
        priceTv = (TextView) findViewById(R.id.priceTv);
        descriptionTv = (TextView) findViewById(R.id.descriptionTv);
        registerNowBtn = (LinearLayout) findViewById(R.id.registerNowBtn);
        additionalDetailUnRegister = (TextView) findViewById(R.id.additionalDetailUnRegister);
        descriptionWebView = (WebView) findViewById(R.id.descriptionWebView);

        registerBtnTxt = (TextView) findViewById(R.id.registerBtnTxt);
        priceLayout = (LinearLayout) findViewById(R.id.priceLayout);
        dowloadPdfBtn = (TextView) findViewById(R.id.downloadPdfBtn);
        whereLayout = (LinearLayout) findViewById(R.id.whereLayout);
        additionalDetailLabel = (TextView) findViewById(R.id.additionalDetailLabel);

        cd = new ConnectionDetector(this);

        backBtn.setOnClickListener(this);
        registerNowBtn.setOnClickListener(this);
        additionalDetailUnRegister.setOnClickListener(this);
        dowloadPdfBtn.setOnClickListener(this);

        dowloadPdfBtn.setPaintFlags(dowloadPdfBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Sets the id from the int extra; a URI path read below can replace it.
        eventId = "" + getIntent().getIntExtra("eventid",0);

        try {
            // DEEP LINKING
            if(Hawk.get("userToken") == null){
                // Without a token, the login entry screen is started by class name, so no
                // compile-time reference to it is needed. This screen stays open beneath it.
                Class myClass = Class.forName("com.ui.activity.SplashActivity");
                startActivity(new Intent(EventDetail.this, myClass));
            }
            // On a normal launch getData() returns null, so getPath throws and the catch keeps the
            // id taken from the extra. With a URI whose path ends in /events/42, the id becomes
            // "42".
            appLinkData = getIntent().getData();
            String path = appLinkData.getPath();
            eventId = path.substring(path.lastIndexOf('/') + 1, path.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so registration state and slot counts
        // are reloaded after returning from RegisterActivity.
        callEventDetailApi();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backBtn){
            onBackPressed();
        }else if(v.getId() == R.id.downloadPdfBtn){
            // Does nothing until a response has assigned pdfLink.
            if(!pdfLink.equalsIgnoreCase("")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfLink));
                startActivity(intent);
            }
        }else if(v.getId() == R.id.additionalDetailUnRegister){
            callUnRegisterEvenApi();
        }else {
            // Reached by registerNowBtn, the only other view wired to this listener; it reads
            // bean, which is only set once a detail response has been parsed.
            Intent intent = new Intent(EventDetail.this, RegisterActivity.class);
            intent.putExtra("price", "" + bean.getPrice());
            intent.putExtra("eventid", "" + bean.getId());
            intent.putExtra("isPayEnable", bean.getPaymentEnable());
            intent.putExtra("formType", bean.getFormType());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Non-null only when the screen was started with a URI; after a normal launch, back simply
        // finishes and returns to the caller.
        if(appLinkData != null){
            Class appClass = null;
            try {
                // Chooses the login entry screen when no token is stored and the home screen
                // otherwise, loading both by name.
                if(Hawk.get("userToken") == null){
                    appClass = Class.forName("com.ui.activity.SplashActivity");
                }else {
                    appClass = Class.forName("com.ui.activity.HomeActivity");
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(EventDetail.this, appClass));
        }
        finish();
    }

    /**
     * Sends eventId with the stored token to the unregister endpoint; without connectivity it
     * returns without any message.
     */
    private void callUnRegisterEvenApi() {
        if (!cd.isConnectingToInternet()) {
            return;
        }
        JsonObject module = new JsonObject();
        module.addProperty("eventId", eventId);

        AppController.DialogStart(EventDetail.this);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.unRegisterEvent((String) Hawk.get("userToken"), module);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog started before enqueue is closed first, on both the response
                // path and the failure path.
                AppController.DialogStop();
                try {
                    if (response.body() != null) {
                        JSONObject rootObject = new JSONObject(response.body().toString());
                        // Only a 200 status code shows the server message; a "Success" status also
                        // closes this screen, while any other status code gets no feedback.
                        if(rootObject.getInt("statusCode") == 200){
                            if (rootObject.getString("status").equalsIgnoreCase("Success")) {
                                Toast.makeText(getApplicationContext(), rootObject.getString("message"), Toast.LENGTH_SHORT).show();
                                EventDetail.this.finish();
                            } else {
                                Toast.makeText(getApplicationContext(), rootObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable exception) {
                AppController.DialogStop();
                Toast.makeText(getApplicationContext(), exception.toString(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Requests the event with the stored token. On a 200/Success reply it maps the whole body
     * through Gson into RegisterSuccessModel and renders the first result; an empty result list
     * leaves the views as they were.
     */
    private void callEventDetailApi() {
        if (!cd.isConnectingToInternet()) {
            return;
        }
        JsonObject module = new JsonObject();
        module.addProperty("event_id", eventId);
        AppController.DialogStart(EventDetail.this);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.getEventById((String) Hawk.get("userToken"), module);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppController.DialogStop();
                try {
                    if (response.body() != null) {

                        Log.d("Testing","EVENT BY ID ----->>>> "+response.body().toString());
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if(jsonObject.getInt("statusCode") == 200){
                            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                                RegisterSuccessModel model = new Gson().fromJson(response.body().toString(),RegisterSuccessModel.class);
                                if (model.getResult().isEmpty()) {
                                    return;
                                }
                                bean = model.getResult().get(0);

                                eventNameTv.setText(bean.getEventName());
                                // Remaining places are slotsAvailable minus attendees: 20 and 15
                                // give "Only 5 left!", while 20 and 20 show the full-event string.
                                if((bean.getSlotsAvailable()-bean.getAttendees()) == 0){
                                    leftSlotsTv.setText(getResources().getString(R.string.event_full)+"!");
                                }else{
                                    leftSlotsTv.setText("Only " + (bean.getSlotsAvailable() - bean.getAttendees()) + " left!");
                                }
                                totalSlotsTv.setText(""+bean.getSlotsAvailable());
                                dateTv.setText(AppController.convertDate(bean.getStartDate()));

                                // Picks one of three time formats: the start alone when there is
                                // no end date; the start followed by the start date when the end
                                // time is blank; otherwise the start and end date-times. Each time
                                // is suffixed with EST.
                                if(TextUtils.isEmpty(bean.getEndDateFormat())) {
                                    timeTv.setText(AppController.getDateAndTime(bean.getStartDate() + " " + bean.getStartTime()) + " EST");
                                }else{
                                    if(TextUtils.isEmpty(bean.getEndTime().toString())){
                                        timeTv.setText(AppController.getDateAndTime(bean.getStartDate() + " " + bean.getStartTime()) + " EST-\n" + bean.getStartDate());
                                    }else{
                                        timeTv.setText(AppController.getDateAndTime(bean.getStartDate() + " " + bean.getStartTime()) + " EST - " + AppController.getDateAndTime(bean.getEndDate() + " " + bean.getEndTime()) + " EST");
                                    }
                                }

                                locationTv.setText(bean.getGeoLocation());
                                priceTv.setText("$"+bean.getPrice());

                                if (TextUtils.isEmpty(bean.getDescription())) {
                                    descriptionTv.setText("N/A");
                                } else {
                                    // The markup is converted to spans and then replaced by its
                                    // trimmed plain string, which drops the styling but removes
                                    // whitespace the conversion leaves at the ends.
                                    descriptionTv.setText(Html.fromHtml(bean.getDescription().trim()));
                                    descriptionTv.setText(descriptionTv.getText().toString().trim());
                                }

                                if (TextUtils.isEmpty(bean.getDoc())) {
                                    pdfLink = "N/A";
                                } else {
                                    pdfLink = bean.getDoc();
                                }

                                if(bean.getPaymentEnable().equalsIgnoreCase("Disable")){
                                    registerBtnTxt.setText("Register Now");
                                }else {
                                    registerBtnTxt.setText("Register Now - $"+bean.getPrice());
                                }

                                // Picasso loads only a non-blank string that URLUtil accepts as a
                                // URL; otherwise the header is cleared to transparent, so an
                                // earlier image is not left showing after a reload.
                                if (!TextUtils.isEmpty(bean.getImage().trim()) && URLUtil.isValidUrl(bean.getImage().trim())) {
                                    Picasso.with(EventDetail.this).load(bean.getImage()).into(bgImg);
                                } else {
                                    bgImg.setImageResource(android.R.color.transparent);
                                }

                                registrantsTv.setText(""+bean.getAttendees());

                                // The same HTML also goes to the WebView, which renders it with
                                // its formatting, unlike the plain TextView above.
                                descriptionWebView.loadData(bean.getDescription(), "text/html; charset=utf-8", "UTF-8");

                                //for register button info
                                if(bean.getRegistered() != 0){
                                    registerNowBtn.setVisibility(View.GONE);
                                    additionalDetailUnRegister.setVisibility(View.VISIBLE);
                                }else {
                                    additionalDetailUnRegister.setVisibility(View.GONE);
                                    if((bean.getAttendees() >= bean.getSlotsAvailable())){
                                        registerNowBtn.setVisibility(View.GONE);
                                    }else{
                                        registerNowBtn.setVisibility(View.VISIBLE);
                                    }
                                }

                                // The price row and the price suffix on the register label both
                                // depend on the same "Disable" payment value, compared
                                // case-insensitively.
                                if(bean.getPaymentEnable().equalsIgnoreCase("Disable")){
                                    priceLayout.setVisibility(View.GONE);
                                }else {
                                    priceLayout.setVisibility(View.VISIBLE);
                                }

                                if(bean.getGeoLocation() == null){
                                    whereLayout.setVisibility(View.GONE);
                                }else {
                                    whereLayout.setVisibility(View.VISIBLE);
                                }

                                //for pdf
                                if(bean.getDoc() != null){
                                    if(bean.getDoc().endsWith(".pdf")){
                                        additionalDetailLabel.setVisibility(View.VISIBLE);
                                        dowloadPdfBtn.setVisibility(View.VISIBLE);
                                    }else {
                                        additionalDetailLabel.setVisibility(View.GONE);
                                        dowloadPdfBtn.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }else if(jsonObject.getInt("statusCode") == 401){
                            Utils.getAlertDialog(EventDetail.this, jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable exception) {
                // A network failure only closes the dialog and logs, so the views keep whatever
                // they last displayed.
                AppController.DialogStop();
                exception.printStackTrace();
            }
        });
    }
}
