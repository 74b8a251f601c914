/*
 * Shows a two-slide instruction pager with Skip and Next buttons, then opens CreateRequestActivity
 * and finishes. instructionView creates the adapter before init adds slides, because addSlide
 * notifies that adapter. mSlidesNumber is read only after the slides exist, and it controls both
 * whether the indicator is built and whether onPageSelected touches it. Each button's action
 * depends on its current label, which onPageScrolled sets. The APIResponseListner role lets
 * IntroSlideFragment's back button close this activity through apiResponse("slider").
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.interfaces.APIResponseListner;
import com.galtelio.personalrequest.widget.DefaultIndicatorController;
import com.galtelio.personalrequest.widget.IndicatorController;

import java.util.ArrayList;

public class InstructionActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, APIResponseListner {
    /**
     * Request code passed with every CreateRequestActivity launch.
     */
    private static final int CREATE_NEW_LESSON = 100;
    /**
     * Slide fragments, handed to the adapter at construction and filled afterwards by addSlide.
     */
    private ArrayList<Fragment> mFragmentsList = new ArrayList<>();
    private ViewPager mPager;
    private IntroSlidePagerAdapter mPagerAdapter;
    private IndicatorController mController;
    private TextView mSkipButton;
    private TextView mNextButton;
    private int mSlidesNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_req);
        instructionView();
    }

    private void instructionView() {
        mSkipButton = findViewById(R.id.skip);
        mNextButton = findViewById(R.id.next);
        mSkipButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mPagerAdapter = new IntroSlidePagerAdapter(super.getSupportFragmentManager(), mFragmentsList);
        mPager = findViewById(R.id.viewPager);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);
        // Must follow the adapter setup, since addSlide calls mPagerAdapter.notifyDataSetChanged
        // and would hit a null adapter before it.
        init();
        // Read after init, so it is 2 here.
        mSlidesNumber = mFragmentsList.size();
        // disable controllers in case of single slide
        if (mSlidesNumber != 1)
            initController();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void init() {

        // Index 0 and 1 with the onboarding flag false select the instruction branch of
        // IntroSlideFragment.
        addSlide(IntroSlideFragment.newInstance(R.layout.item_instruction_req,
                0, false));
        addSlide(IntroSlideFragment.newInstance(R.layout.item_instruction_req,
                1, false));

    }


    public void addSlide(Fragment fragment) {
        mFragmentsList.add(fragment);
        mPagerAdapter.notifyDataSetChanged();
    }

    private void initController() {
        // Falls back to the default indicator when none was set.
        if (mController == null) mController = new DefaultIndicatorController();
        ((FrameLayout) findViewById(R.id.indicator_container)).addView(mController.newInstance(this));
        // The indicator gets one dot per slide.
        mController.initialize(mSlidesNumber, "green_indicator");
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the leftmost visible page, so the labels change only once slide 1 (the last of two)
        // is leftmost; while the user scrolls from 0 toward 1 they stay Next and Skip.
        if (i == 1) {
            mNextButton.setText(getString(R.string.gotit_text));
            mSkipButton.setText(getString(R.string.back_text));

        } else {
            mNextButton.setText(getString(R.string.next_text));
            mSkipButton.setText(getString(R.string.skip_text));
        }

    }

    @Override
    public void onPageSelected(int i) {
        if (mSlidesNumber > 1) mController.selectPosition(i);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        Hawk.get("fs_instruction", false);
        int id = v.getId();
        if (id == R.id.next) {
            // On slides before the last, the label equals next_text and the pager advances by one;
            // on the last it reads gotit_text, so the create screen opens instead.
            if (mNextButton.getText().toString().equalsIgnoreCase(getString(R.string.next_text))) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            } else {
                startActivityForResult(new Intent(this, CreateRequestActivity.class), CREATE_NEW_LESSON);
                finish();
            }

        } else if (id == R.id.skip) {
            // Skip on the first slide jumps straight to creation; on the last slide the same
            // button reads back_text and moves the pager back one slide.
            if (mSkipButton.getText().toString().equalsIgnoreCase(getString(R.string.skip_text))) {
                startActivityForResult(new Intent(this, CreateRequestActivity.class), CREATE_NEW_LESSON);
                finish();

            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        } else if (id == R.id.back_btn) {
            finish();
        }
    }


    @Override
    public void apiResponse(String methodName, String response) {

        // "slider" is the name IntroSlideFragment's back button sends, so that tap closes the
        // activity; other method names are ignored.
        if (methodName != null && methodName.equalsIgnoreCase("slider")) {
            finish();
        }

    }
}
