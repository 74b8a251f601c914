/*
 * Lets the user pick a home site from a server-supplied list and submit it. onCreate binds the
 * views, wires Close and Done, then starts getSiteList, whose response fills the adapter. Row taps
 * come back through onSiteItemClick and are kept in mSelectedSite. Done posts that site's id with
 * sendSiteDetails, and on a 200 or 201 status goToHome replaces this screen with HomeActivity;
 * Close goes there directly without saving. The pending list request is kept so that onDestroy can
 * cancel it before the view bindings are cleared.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.network.models.SiteDetails;
import com.network.models.SiteModel;
import com.network.models.SiteResult;
import com.ui.adapters.SiteSelectionAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiteSelectionActivity extends BaseActivity implements SiteSelectionAdapter.SiteClickListener {

    @BindView(R.id.siteListRecyclerMenu)
    RecyclerView menuRecycler;
    @BindView(com.galtelio.calendly.R.id.progressbar_loading)
    ProgressBar progressbar;

    @BindView(R.id.backImage)
    ImageView backImage;

    @BindView(com.galtelio.vod.R.id.headerTitleText)
    TextView headerTitleText;

    @BindView(R.id.right_menu)
    TextView right_menu;

    @BindView(R.id.left_menu)
    TextView left_menu;


    /**
     * Returned by ButterKnife.bind in onCreate. onDestroy must call unbind on it exactly once,
     * because a second unbind throws.
     */
    Unbinder unbinder;
    /**
     * Held only so that onDestroy can cancel the list request if the screen closes before the
     * request returns.
     */
    Call<SiteModel> mSiteListCall;
    SiteSelectionAdapter mAdapter;
    /**
     * Stays null until the adapter reports a row tap; sendSiteDetails reads it through
     * getSelectedSite.
     */
    SiteDetails mSelectedSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_selection);
        unbinder = ButterKnife.bind(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        menuRecycler.setLayoutManager(mLayoutManager);

        headerTitleText.setText("Home Site");
        right_menu.setText("Done");
        left_menu.setText("Close");
        right_menu.setVisibility(View.VISIBLE);
        left_menu.setVisibility(View.VISIBLE);
        // The back arrow is hidden, so the Close and Done text menus are the only ways out of this
        // screen.
        backImage.setVisibility(View.GONE);

        left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSiteDetails();
            }
        });

        // The list request starts last, after the recycler has its layout manager, so results can
        // be shown as soon as they arrive.
        getSiteList();
    }

    private void getSiteList() {
        progressbar.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SiteModel> call = apiInterface.getSiteList();
        mSiteListCall = call;
        call.enqueue(new Callback<SiteModel>() {
            @Override
            public void onResponse(Call<SiteModel> call, Response<SiteModel> response) {

                // Only a 200 or 201 status fills the list. Any other status or an empty body
                // leaves the list empty with no message, and the spinner is hidden in every one of
                // these cases.
                if (response != null && response.body() != null) {
                    SiteModel responseResult = response.body();

                    int statusCode = responseResult.statusCode;
                    String message = responseResult.success;

                    if (statusCode == 200 || statusCode == 201) {
                        setSites(responseResult.getSiteResult());
                    }
                }

                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<SiteModel> call, Throwable t) {
                // A cancel from onDestroy also lands here. Returning early leaves the warning
                // unshown and the progress bar untouched once the bindings are cleared.
                if (call.isCanceled()) {
                    return;
                }
                showWarningSnackBar(getResources().getString(com.galtelio.calendly.R.string.text_something_went_wrong));
                progressbar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The first result creates the adapter, with this activity as both its context and its click
     * listener. Later calls re-attach the same adapter and ask it to redraw.
     */
    private void setSites(SiteResult siteResult) {
        if (mAdapter == null) {
            mAdapter = new SiteSelectionAdapter(this, this, siteResult);
            menuRecycler.setAdapter(mAdapter);
        } else {
            menuRecycler.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes the callback end in onFailure, where the isCanceled check returns
        // before touching the views that unbind nulls on the next line.
        if (mSiteListCall != null) {
            mSiteListCall.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onSiteItemClick(SiteDetails siteDetails) {
        mSelectedSite = siteDetails;
    }

    private SiteDetails getSelectedSite() {
        return mSelectedSite;
    }

    /**
     * Builds a body that holds the chosen site's id in a one-element array and posts it with
     * setSiteList; for example, id 42 gives {"siteId":[42]}.
     */
    private void sendSiteDetails() {
        progressbar.setVisibility(View.VISIBLE);

        try {
            List<Integer> siteDetailsList = new ArrayList<Integer>();
            // If no row has been tapped yet, getSelectedSite() is null, so getId() throws. The
            // catch below then hides the spinner and shows the generic warning instead of sending.
            siteDetailsList.add(getSelectedSite().getId());

            Gson gson = new Gson();
            JsonArray myCustomArray = gson.toJsonTree(siteDetailsList, new TypeToken<List<Integer>>() {
            }.getType()).getAsJsonArray();

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("siteId", myCustomArray);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.setSiteList(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response != null && response.body() != null) {
                        JsonObject responseObject = response.body();

                        int statusCode = responseObject.getAsJsonPrimitive("statusCode").getAsInt();

                        // On 200 or 201 the screen moves on. Otherwise the server's "message" text
                        // is shown and the user stays here and can press Done again.
                        if (statusCode == 200 || statusCode == 201) {
                            goToHome();
                        } else {
                            showWarningSnackBar(responseObject.get("message").getAsString());
                        }
                    }

                    progressbar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    showWarningSnackBar(getResources().getString(com.galtelio.calendly.R.string.text_something_went_wrong));
                    progressbar.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            showWarningSnackBar(getResources().getString(com.galtelio.calendly.R.string.text_something_went_wrong));
        }
    }

    /**
     * Opens HomeActivity with the "is_coming_from_hello_file" flag set, then finishes this
     * activity so that Back does not return here.
     */
    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("is_coming_from_hello_file", true);
        startActivity(intent);
        finish();
    }
}
