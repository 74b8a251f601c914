/*
 * Hosts a five-slide lesson-creation intro in a ViewPager, with a page indicator. It reports back
 * to the caller through an activity result: the upgrade and subscribe controls finish with
 * RESULT_OK and the cross icon finishes with RESULT_CANCELED. The pager adapter and the activity
 * share one fragment list, which init fills through addSlide. Page changes move the indicator only
 * when there is more than one slide.
 */
package com.galtelio.personalrequest.ui.intro;

import com.galtelio.personalrequest.ui.request.IntroSlidePagerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.interfaces.APIResponseListner;
import com.galtelio.personalrequest.ui.request.BaseActivity;
import com.galtelio.personalrequest.widget.CustomTextView;
import com.galtelio.personalrequest.widget.DefaultIndicatorController;
import com.galtelio.personalrequest.widget.IndicatorController;

import java.util.ArrayList;

/**
 * APIResponseListner is implemented because each IntroSlideFragment casts its host to that type in
 * onAttach.
 */
public class LessonCreateInroActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,APIResponseListner {

    private ViewPager mPager;
    private IndicatorController mController;
  private int mSlidesNumber;
    private CustomTextView subscribeTextId;
    private IntroSlidePagerAdapter mPagerAdapter;
    /**
     * The same list is handed to the adapter, so slides appended here become the adapter's pages.
     */
    private ArrayList<Fragment> mFragmentsList=new ArrayList<>();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_intro_req);

        CustomTextView upgradeButton=(CustomTextView) findViewById(R.id.upgradeButton);
        ImageView imageCross =(ImageView) findViewById(R.id.imageCross);
        subscribeTextId =(CustomTextView) findViewById(R.id.subscribeTextId);

        upgradeButton.setOnClickListener(this);
        subscribeTextId.setOnClickListener(this);
      // The adapter must exist before init runs, because addSlide calls notifyDataSetChanged on
      // it.
      mPagerAdapter = new IntroSlidePagerAdapter(super.getSupportFragmentManager(),mFragmentsList);
      mPager = (ViewPager) findViewById(R.id.viewPager);
      mPager.setAdapter(mPagerAdapter);
      mPager.addOnPageChangeListener(this);
        imageCross.setOnClickListener(this);
        init(savedInstanceState);
        // The slide count is read after init has filled the list, giving 5.
        mSlidesNumber= mFragmentsList.size();
        // A single slide gets no indicator, and onPageSelected also skips indicator updates unless
        // there are at least two slides.
        if(mSlidesNumber !=1){
          initController();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

  private void initController() {
    // No controller is assigned before this point, so the default indicator is always created
    // here.
    if (mController == null) {
      // Use default indicator
      mController=new DefaultIndicatorController();
    }

    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.indicator_container);
    frameLayout.addView(mController.newInstance(this));
    // The indicator gets one dot per slide and the style name it should use for them.
    mController.initialize(mSlidesNumber, "green_indicator");
  }


  public void addSlide(Fragment fragment) {

    mFragmentsList.add(fragment);
    mPagerAdapter.notifyDataSetChanged();
  }

  public void init(Bundle savedInstanceState) {

    // Every slide uses the lesson-intro layout, so the true onboarding flag has no effect on what
    // IntroSlideFragment renders.
    addSlide(IntroSlideFragment.newInstance(R.layout.item_lesson_intro_req, 0, true));
    addSlide(IntroSlideFragment.newInstance(R.layout.item_lesson_intro_req, 1, true));
    addSlide(IntroSlideFragment.newInstance(R.layout.item_lesson_intro_req, 2, true));
    addSlide(IntroSlideFragment.newInstance(R.layout.item_lesson_intro_req, 3, true));
    addSlide(IntroSlideFragment.newInstance(R.layout.item_lesson_intro_req, 4, true));
    }


    /**
     * No slide here uses the instruction layout that calls this method, so no action is needed.
     */
    @Override
    public void apiResponse(String requestType, String message) {

    }

    @Override
    public void onClick(View view) {
        // Upgrade and subscribe both finish with RESULT_OK, and only the cross cancels.
        int id = view.getId();
        if (id == R.id.upgradeButton) {
            resultOk();
        } else if (id == R.id.imageCross) {
            resultCancel();
        } else if (id == R.id.subscribeTextId) {
            resultOk();
        }
    }

  private void resultCancel() {
    // The result Intent carries no extras; the caller sees only the result code.
    Intent intent = new Intent();
    setResult(RESULT_CANCELED, intent);
    finish();
  }

  private void resultOk() {
    Intent intent = new Intent();
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {

  }

  @Override
  public void onPageSelected(int position) {
    if (mSlidesNumber > 1) {
      mController.selectPosition(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }
}
