/*
 * Renders one intro or instruction slide, choosing its text and image from a layout id, a slide
 * index and an onboarding flag that are passed in through the fragment arguments. The static
 * factory stores these values and onCreate reads them back. onCreateView then branches first on
 * the layout, then on the flag, then on the index. While the fragment is attached, the host
 * activity serves as the listener for the back button on instruction slides.
 */
package com.galtelio.personalrequest.ui.intro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.interfaces.APIResponseListner;
import com.galtelio.personalrequest.widget.CustomTextView;

/**
 * If the arguments lack layoutResId, onCreate leaves these fields at their defaults of 0, 0 and
 * false.
 */
public class IntroSlideFragment extends Fragment {
  private int mSlideIndex;
  private int mLayoutResId;
  private APIResponseListner mListener;
  private boolean isOnBoarding;

  /**
   * Return a new instance of the slides fragment for the given section
   * number.
   */
  public static IntroSlideFragment newInstance(int layoutResId, int index, boolean isOnBoarding) {
    IntroSlideFragment introPage = new IntroSlideFragment();
    Bundle args = new Bundle();
    args.putInt("layoutResId", layoutResId);
    args.putInt("INDEX", index);
    args.putBoolean("screenType", isOnBoarding);
    introPage.setArguments(args);
    return introPage;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // All three values are read only when the layout key is present, because newInstance always
    // writes them together.
    if (getArguments() != null && getArguments().containsKey("layoutResId")) {
      mLayoutResId = getArguments().getInt("layoutResId");
      mSlideIndex = getArguments().getInt("INDEX");
      isOnBoarding = getArguments().getBoolean("screenType");

    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(mLayoutResId, container, false);
    // The lesson-intro layout is checked before the onboarding flag, so it wins even when
    // isOnBoarding is true. Indexes 0 to 4 show the lesson texts in reverse order, 4, 5, 3, 2, 1.
    if (R.layout.item_lesson_intro_req == mLayoutResId) {
      ImageView imageView = (ImageView) rootView.findViewById(R.id.imageLessonIntro);
      CustomTextView txtVIew = (CustomTextView) rootView.findViewById(R.id.textLessonIntro);
      switch (mSlideIndex) {
        case 0:
          txtVIew.setText(R.string.lesson_intro_text4);
          //set img
          imageView.setImageResource(R.drawable.image_lesson_d);
          break;
        case 1:
          txtVIew.setText(R.string.lesson_intro_text5);
          //set img
          imageView.setImageResource(R.drawable.image_lesson_e);
          break;
        case 2:
          txtVIew.setText(R.string.lesson_intro_text3);
          //set img
          imageView.setImageResource(R.drawable.image_lesson_c);
          break;
        case 3:
          txtVIew.setText(R.string.lesson_intro_text2);
          //set img
          imageView.setImageResource(R.drawable.image_lesson_b);
          break;
        case 4:
          txtVIew.setText(R.string.lesson_intro_text1);
          //set img
          imageView.setImageResource(R.drawable.image_lesson_a);
          break;
      }
    } else {
      if (isOnBoarding) {
        ImageView ivImage = (ImageView) rootView.findViewById(R.id.joyride_image);
        CustomTextView header_text = (CustomTextView) rootView.findViewById(R.id.header_text);
        CustomTextView sub_header_text = (CustomTextView) rootView.findViewById(R.id.sub_header_text);
        // An index outside 0 to 3 leaves the texts and image as the layout defines them.
        switch (mSlideIndex) {
          case 0:
            header_text.setText(R.string.the_golf);
            sub_header_text.setText(R.string.page1_text2);
            ivImage.setImageResource(R.drawable.image_logo);
            break;
          case 1:
            header_text.setText(R.string.page2_text1);
            sub_header_text.setText(R.string.page2_text2);
            ivImage.setImageResource(R.drawable.trophy);
            break;
          case 2:
            header_text.setText(R.string.page3_text1);
            sub_header_text.setText(R.string.page3_text2);
            ivImage.setImageResource(R.drawable.watch);
            break;
          case 3:
            header_text.setText(R.string.page4_text1);
            sub_header_text.setText(R.string.page4_text2);
            ivImage.setImageResource(R.drawable.pigy_bank);
            break;
        }
      } else {
        ImageView imgVIew = (ImageView) rootView.findViewById(R.id.image_instruction);
        CustomTextView txtVIew = (CustomTextView) rootView.findViewById(R.id.text_instruction);
        ImageView backImgVIew = (ImageView) rootView.findViewById(R.id.back_btn);
        // The listener is null once the fragment is detached, so a click after that does nothing.
        backImgVIew.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mListener != null)
              mListener.apiResponse("slider", "");
          }
        });
        // The instruction layout handles only indexes 0 and 1.
        switch (mSlideIndex) {
          case 0:
            txtVIew.setText(R.string.instruction_text1);
            //set img
            imgVIew.setImageResource(R.drawable.image_side_instruction);
            break;
          case 1:
            txtVIew.setText(R.string.instruction_text2);
            //set img
            imgVIew.setImageResource(R.drawable.image_front_instruction);
            break;
        }
      }
    }
    return rootView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast fails with ClassCastException if the host activity does not implement
    // APIResponseListner.
    mListener = (APIResponseListner) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }


  public interface ItemListener {
    void onItemClick(int position);
  }

  class MyClickableSpan extends ClickableSpan {

    String clicked;

    public MyClickableSpan(String string) {
      clicked = string;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // The later setUnderlineText(true) overrides the false just before it, so the span ends up
      // underlined. The size is 24 times the display density in pixels, e.g. 48 at density 2, and
      // needs the fragment to be attached for getActivity.
      ds.setColor(Color.parseColor("#1f6e45"));
      ds.setUnderlineText(false);
      ds.setTypeface(Typeface.SANS_SERIF);
      ds.setUnderlineText(true);
      ds.setTextSize((int) (getActivity().getResources().getDisplayMetrics().density * 24));
    }

    @Override
    public void onClick(View widget) {
    }

  }

  private void setSpanString(CustomTextView textview, String title) {
    SpannableString ss = new SpannableString(title);
    // The span always covers characters 0 to 3, so a title shorter than three characters makes
    // setSpan throw.
    ss.setSpan(new MyClickableSpan(title), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // LinkMovementMethod is what lets a ClickableSpan receive taps inside a TextView.
    textview.setMovementMethod(LinkMovementMethod.getInstance());
    textview.setText(ss, TextView.BufferType.SPANNABLE);

  }
}
