/*
 * Opens a single-choice list titled by the heading extra and fetches its entries from the event
 * type endpoint or the event location endpoint. The tapped entry is returned to the caller as an
 * activity result. The list is empty until the reply arrives, and only then is the passed-in
 * current pick checked.
 */
package com.dalmelin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelin.Application.AppController;
import com.dalmelin.R;
import com.dalmelin.Utills.ConnectionDetector;
import com.dalmelin.Utills.Utils;
import com.dalmelin.apimanager.ApiClient;
import com.dalmelin.apimanager.ApiInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks one event location or type ("heading" "Location"/"Type") from the server's list; the
 * current pick ("str") is checked. Returns "heading" and the chosen "data".
 */
public class SubFilterActivity extends BaseActivity {

    ImageView backBtn;
    TextView headingTxt;
    ListView subFilterList;
    String heading, current;
    /**
     * The adapter wraps this same instance, so it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_filter);
        backBtn = findViewById(R.id.backBtnSub);
        headingTxt = findViewById(R.id.subFilterHeading);
        subFilterList = findViewById(R.id.subFilterList);

        heading = getIntent().getStringExtra("heading");
        current = getIntent().getStringExtra("str");
        headingTxt.setText(heading);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items);
        // Single choice mode is what lets setItemChecked mark one row with the radio style of
        // simple_list_item_single_choice.
        subFilterList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subFilterList.setAdapter(adapter);
        subFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("heading", heading);
                // A row position indexes items directly, because the list has no header rows.
                data.putExtra("data", items.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callListApi();
    }

    private void callListApi() {
        // Offline, the list stays empty and only the back button does anything.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            return;
        }
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String token = Hawk.get("userToken");
        // "Type" in any case selects the type list; any other heading, including null, gets the
        // location list.
        Call<JsonObject> call = "Type".equalsIgnoreCase(heading) ? api.getEventTypeList(token) : api.getEventLocationList(token);
        AppController.DialogStart(this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppController.DialogStop();
                JsonObject body = response.body();
                if (body == null) {
                    return;
                }
                if (body.get("statusCode").getAsInt() == 401) {
                    Utils.getAlertDialog(SubFilterActivity.this, body.get("message").getAsString());
                } else if (body.has("result") && body.get("result").isJsonArray()) {
                    JsonArray result = body.getAsJsonArray("result");
                    items.clear();
                    for (int i = 0; i < result.size(); i++) {
                        // Each element is read with Gson's getAsString, so a string "Paris" gives
                        // "Paris" and a number 5 gives "5".
                        items.add(result.get(i).getAsString());
                    }
                    adapter.notifyDataSetChanged();
                    // The current pick is matched by exact, case-sensitive equality, and no row is
                    // checked if it is absent. For example, current "Park" with items [Hall, Park]
                    // checks position 1.
                    if (current != null && items.contains(current)) {
                        subFilterList.setItemChecked(items.indexOf(current), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppController.DialogStop();
                // A failure is only logged, and the list stays empty.
                t.printStackTrace();
            }
        });
    }
}
