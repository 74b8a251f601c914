/*
 * Lists lesson topics fetched from the topic endpoint and turns a tap into a category choice for
 * SubmitDataActivity. A topic that has lessons opens LessonActivity for a second step; a topic
 * without lessons is sent at once as a local "senddata" broadcast with id 0 and an empty lesson
 * name, and the screen closes. The reset button, shown only when launched with a true "Filter"
 * extra, broadcasts id 0 alone. A "finish" broadcast, listened for from onCreate until onDestroy,
 * also closes the screen.
 */
package com.galtelio.personalrequest.ui.request;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.request.TopicLessonRequest;
import com.galtelio.personalrequest.network.response.TopicLessonResponse;
import com.galtelio.personalrequest.network.response.TopicsData;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalrequest.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TopicActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ArrayList<TopicsData> topicList;
    /**
     * Set to the newest instance in onCreate, so code holding the class can close it; onItemClick
     * finishes through it as well.
     */
    public static Activity topicActivity;
    private ImageView btnCross;
    private TextView textHeader;
    private TextView reset;
    /**
     * Index of the topic currently flagged as selected; it starts at 0, so the first tap also
     * clears item 0's flag.
     */
    private int oldPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_lesson_req);
        btnCross = findViewById(R.id.btn_cross);
        reset = findViewById(R.id.reset);
        textHeader = findViewById(R.id.text_header);
        textHeader.setText(R.string.lessoncat);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btnCross.setOnClickListener(this);
        reset.setOnClickListener(this);
        topicActivity = this;
        reset.setVisibility(View.GONE);
        // Reset stays hidden unless the launch extras carry "Filter" set to true.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("Filter", false))
            reset.setVisibility(View.VISIBLE);
        topicLessonApi();

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("finish"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Fetches topics and sets an adapter only for a non-empty list; a null or empty list leaves
     * the recycler without an adapter.
     */
    private void topicLessonApi() {
        Alert.showProgressDialog(this, null, getString(R.string.please_wait_text), null);

        TopicLessonRequest request = new TopicLessonRequest();
        request.setDeviceType("1");
        AuthWebServices webServices = RequestController.getInstance(this).createService(AuthWebServices.class);
        webServices.getTopicLesson(request).enqueue(new BaseCallback<TopicLessonResponse>(this) {
            @Override
            public void onSuccess(TopicLessonResponse response) {
                try {

                    Alert.hideProgressDialog();

                    if (response != null && response.isSuccess()) {
                        topicList = response.topics;

                        if (topicList != null && topicList.size() > 0) {
                            recyclerView.setAdapter(new TopicLessonAdapter(TopicActivity.this, topicList, new TopicLessonAdapter.ItemListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Negative positions are ignored.
                                    if (position >= 0) {
                                        if (topicList.get(position).lessons != null && topicList.get(position).lessons.size() > 0) {
                                            // Moves the selection flag: e.g. tapping item 3 after
                                            // item 1 clears item 1, marks item 3 and stores 3 in
                                            // oldPosition.
                                            topicList.get(oldPosition).selectItem = false;
                                            topicList.get(position).selectItem = true;
                                            oldPosition = position;
                                            // LessonActivity receives the whole topic and its name
                                            // to offer that topic's lessons.
                                            Intent intent = new Intent(TopicActivity.this, LessonActivity.class);
                                            intent.putExtra("list_data", topicList.get(oldPosition));
                                            intent.putExtra("topicname", topicList.get(oldPosition).name);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent("senddata");
                                            topicList.get(oldPosition).selectItem = false;
                                            topicList.get(position).selectItem = true;

                                            oldPosition = position;
                                            // id 0 and an empty lesson name make
                                            // SubmitDataActivity reset lessonID to 0 and show only
                                            // the topic name.
                                            intent.putExtra("id", 0);
                                            intent.putExtra("lessonname", "");
                                            intent.putExtra("topicname", topicList.get(oldPosition).name);
                                            LocalBroadcastManager.getInstance(TopicActivity.this).sendBroadcast(intent);
                                            // The static field may hold a newer instance than this
                                            // one; that instance is finished first, then this one.
                                            if (TopicActivity.topicActivity != null) {
                                                TopicActivity.topicActivity.finish();
                                            }
                                            finish();

                                        }

                                    }

                                }
                            }));
                        }
                    } else {
                        Alert.showToast(getApplicationContext(), TextUtils.isEmpty(response.getMessage()) ? getString(R.string.network_error) : response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<TopicLessonResponse> call, Response<TopicLessonResponse> response) {
                try {

                    Alert.hideProgressDialog();
                    if (response != null) {
                        BaseResponse baseResponse = RequestController.getInstance(TopicActivity.this).parseError(response);
                        // A 401 shows an alert dialog and returns without the server error toast.
                        if (baseResponse != null && baseResponse.getStatusCode() == 401) {
                            Utils.getAlertDialog(TopicActivity.this, baseResponse.getMessage());
                            return;
                        }
                        Alert.showToast(getApplicationContext(), getString(R.string.server_error) + baseResponse.getMessage());
                    } else {
                        Alert.showSnackBar(TopicActivity.this, getString(R.string.net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cross) {
            finish();
        } else if (id == R.id.reset) {
            // Sends id 0 with no names, so the receiving screen sets lessonID back to 0.
            Intent i = new Intent("senddata");
            i.putExtra("id", 0);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            finish();
        }
    }

    /**
     * Finishes this screen when a "finish" broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
