/*
 * Shows one request's details as two swipeable tabs, Conversation and Videos & Documents, and both
 * tab fragments get the request id through one shared argument bundle. onCreate reads the intent
 * extras and then calls findViews, which wires the header views and the back button and builds the
 * pager with its tab strip. A page listener makes the selected tab's title bold and calls
 * hideKeyboard on each page change. Going back may send a local "see_detail" broadcast carrying
 * the key and request id before the activity finishes. Activity results go to the current page's
 * fragment when that page is the ConversationFragment.
 */
package com.galtelio.personalrequest.ui.request;

import com.ui.adapters.ViewPagerAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galtelio.personalrequest.R;

import java.util.ArrayList;
import java.util.List;

public class RequestLearningDeatialsActivity extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPagerAdapter adapter;
    private ImageView backBtn;
    public TextView headerText,tvNotificationCount;
    public LinearLayout linearLay;
    public TextView textTopicLesson, subTopic;
    /**
     * Read from the "request_id" extra, which gives 0 when the extra is absent; it is passed to
     * both tabs and sent back in the back-press broadcast.
     */
    private int requestId;
    /**
     * Replaced in onCreate by the "key_msg" extra, which is null when that extra is missing, so
     * onBackPressed checks for null before comparing.
     */
    private String keyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_learning_deatials_req);
        requestId = getIntent().getIntExtra("request_id", 0);
        keyName = getIntent().getStringExtra("key_msg");
        // Must run after setContentView so the lookups find views in this layout, and after
        // requestId is read because setupViewPager puts it into the fragment bundle.
        findViews();
    }

    private void findViews() {
        backBtn = findViewById(R.id.back_btn);
        headerText = findViewById(R.id.headerText);
        textTopicLesson = findViewById(R.id.topic);
        subTopic = findViewById(R.id.sub_topic);
        tvNotificationCount = findViewById(R.id.tvNotificationCount);
        linearLay = findViewById(R.id.linear_layout);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.learningTabLayout);
        viewPager = (ViewPager) findViewById(R.id.learningViewPager);
        // The adapter is attached before setupWithViewPager so the tab strip has pages to build
        // its tabs from.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Bold the title of the selected tab, normal weight for the rest
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

                // The TabLayout's first child is the strip, which holds one ViewGroup per tab;
                // every TextView inside each tab gets a typeface. This runs on each scroll
                // callback, so it repeats many times during one swipe.
                int tabsCount = vg.getChildCount();
                int selectedTab = tabLayout.getSelectedTabPosition();
                for (int j = 0; j < tabsCount; j++) {
                    ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                    int tabChildCount = vgTab.getChildCount();
                    for (int i1Ed = 0; i1Ed < tabChildCount; i1Ed++) {
                        View tabViewChild = vgTab.getChildAt(i1Ed);
                        if (tabViewChild instanceof TextView) {
                            if (j == selectedTab) {
                                ((TextView) tabViewChild).setTypeface(null, Typeface.BOLD);
                            } else {
                                ((TextView) tabViewChild).setTypeface(null, Typeface.NORMAL);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                hideKeyboard(RequestLearningDeatialsActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The same Bundle instance goes to both fragments, holding "id" = requestId.
        Bundle bundle = new Bundle();
        bundle.putInt("id", requestId);
        ConversationFragment conversationFragment = new ConversationFragment();
        conversationFragment.setArguments(bundle);
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(bundle);
        // The order of addFragment sets page positions: Conversation is 0 and Videos & Documents
        // is 1.
        adapter.addFragment(conversationFragment, "Conversation");
        adapter.addFragment(fragment, "Videos & Documents");
        viewPager.setAdapter(adapter);
    }

    /**
     * With isShow true, a count of "0" hides the badge and any other count shows it, and the text
     * is set either way. With isShow false the badge is hidden. When isShow is true, count must be
     * non-null because equals is called on it.
     */
    public void showNotification(boolean isShow, String count) {
        if (isShow) {
            if (count.equals("0")) {
                tvNotificationCount.setVisibility(View.GONE);
            } else {
                tvNotificationCount.setVisibility(View.VISIBLE);
            }
            tvNotificationCount.setText(count);
        } else {
            tvNotificationCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The broadcast is sent only for "nrefresh", "arefresh" or "refresh_item", compared
        // ignoring case, and it echoes the same key and request id to receivers of "see_detail". A
        // null key or any other key just finishes.
        if (keyName!=null&&(keyName.equalsIgnoreCase("nrefresh")|| keyName.equalsIgnoreCase("arefresh")||keyName.equalsIgnoreCase("refresh_item"))) {
            Intent intent = new Intent("see_detail");
            intent.putExtra("key_msg", keyName);
            intent.putExtra("request_id", requestId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (adapter != null) {
            // The current pager position picks the fragment. Only the Conversation page receives
            // the result directly, and any other page falls back to the default handling.
            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof ConversationFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);

        }

    }
}
