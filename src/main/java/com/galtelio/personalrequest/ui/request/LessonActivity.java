/*
 * Lists the lessons of the topic passed in as "list_data" and reports the lesson the user picks.
 * Choosing a lesson marks it selected and sends a local "senddata" broadcast with the lesson id,
 * the lesson name and the topic name received in this activity's intent. It then closes the topic
 * screen, if its static instance is set, and this screen. If the topic has no lessons, no adapter
 * is set and the list stays empty.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.response.LessonsData;
import com.galtelio.personalrequest.network.response.TopicsData;

import java.util.ArrayList;

public class LessonActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnCross;
    private ImageView imageStatus;

    private TextView textHeader,reset;
    private RecyclerView recyclerView;
    private ArrayList<LessonsData> lessonList;
    /**
     * Index of the lesson last marked selected; it starts at 0, so the first pick clears item 0's
     * flag whether or not it was set.
     */
    private int oldPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_lesson_req);
        btnCross = (ImageView) findViewById(R.id.btn_cross);
        imageStatus = (ImageView)findViewById(R.id.image_status);
        textHeader = (TextView)findViewById(R.id.text_header);
        reset= findViewById(R.id.reset);

        imageStatus.setImageResource(R.drawable.image_lesson);
        textHeader.setText(R.string.lessoncat);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The list size does not change after setup, which lets RecyclerView skip relayout of the
        // whole list on item changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btnCross.setOnClickListener(this);

        // The reset control from the shared layout is not used on this screen.
        reset.setVisibility(View.GONE);
        TopicsData topicsData= getIntent().getParcelableExtra("list_data");
            if (topicsData != null && topicsData.lessons!= null && topicsData.lessons.size()>0){
                lessonList = topicsData.lessons;
                TopicLessonAdapter topicAdapter = new TopicLessonAdapter(LessonActivity.this, lessonList, new TopicLessonAdapter.ItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Negative positions are ignored, so no broadcast or finish happens for
                        // them.
                        if(position>=0){
                            // Moves the single selected flag from the previous item to the tapped
                            // one before broadcasting.
                            lessonList.get(oldPosition).selectItem=false;
                            lessonList.get(position).selectItem=true;
                            oldPosition=position;

                            Intent intent = new Intent("senddata");
                            intent.putExtra("id",lessonList.get(position).id);
                            intent.putExtra("lessonname",lessonList.get(position).name);
                            // Topic name is relayed from this activity's own intent, so the caller
                            // must supply "topicname" or the broadcast carries null.
                            intent.putExtra("topicname",getIntent().getStringExtra("topicname"));
                            LocalBroadcastManager.getInstance(LessonActivity.this).sendBroadcast(intent);
                            // Closes the topic screen as well, so both pickers leave the back
                            // stack together and the receiver's screen is shown.
                            if(TopicActivity.topicActivity !=null){
                                TopicActivity.topicActivity.finish();
                            }
                            finish();
                        }
                    }
                },"");
                recyclerView.setAdapter(topicAdapter);
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cross) {
            finish();
        }
    }
}
