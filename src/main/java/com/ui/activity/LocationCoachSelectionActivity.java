/*
 * Loads the coach list from the server config, shows one row per coach and, on a tap, saves the
 * chosen coach and opens the home screen. The response callback fills coaches and the adapter
 * together, so a row's position indexes straight into coaches. selectCoach edits the stored
 * "user_data" object rather than replacing it, and passes this screen's data URI on to
 * HomeActivity.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.configResponse.AvailableCoachesItem;
import com.model.configResponse.ConfigResponse;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.orhanobut.hawk.Hawk;
import com.zalvenex.chrismayson.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After sign-up, when the config lists available coaches: the new user picks a coach; the coach's
 * site becomes the user's home site, then home opens.
 */
public class LocationCoachSelectionActivity extends BaseActivity {

    /**
     * Same order and length as the adapter rows; only the response loop adds to them, one coach
     * and one row at a time.
     */
    private final List<AvailableCoachesItem> coaches = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_coach_selection);
        ((TextView) findViewById(R.id.headerTitleText)).setText(R.string.text_select_coach);
        ListView coachList = findViewById(R.id.coachList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        coachList.setAdapter(adapter);
        coachList.setOnItemClickListener((parent, view, position, id) -> selectCoach(coaches.get(position)));
        loadCoaches();
    }

    private void loadCoaches() {
        ApiClient.getClient().create(ApiInterface.class).getFreeForumStatus().enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                // No body or no coach list gets the generic warning; an empty list just leaves the
                // screen blank.
                if (response.body() != null && response.body().getAvailableCoaches() != null) {
                    for (AvailableCoachesItem coach : response.body().getAvailableCoaches()) {
                        coaches.add(coach);
                        // Row text example: name "A", site "B", city "C", state "D" gives "A - B,
                        // C D".
                        adapter.add(coach.getName() + " - " + coach.getSiteName() + ", " + coach.getSiteCity() + " " + coach.getSiteState());
                    }
                } else {
                    showWarningSnackBar(getString(R.string.text_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    private void selectCoach(AvailableCoachesItem coach) {
        // Falls back to an empty object when no user is stored.
        JSONObject user = Hawk.get("user_data", new JSONObject());
        try {
            // Site id is stored as text, e.g. 42 becomes "42", here and for the instructor home
            // site.
            user.put("homeSite", String.valueOf(coach.getSiteId()));
            user.put("siteName", coach.getSiteName());
            user.put("isAllsiteSelected", false);
            user.put("instructor_homesite_id", String.valueOf(coach.getSiteId()));
            user.put("instructor_homesite_name", coach.getSiteName());
            user.put("coachId", coach.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Hawk.put("user_data", user);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        // Finishing drops the picker from the back stack, so Back from home does not reopen it.
        finish();
    }
}
