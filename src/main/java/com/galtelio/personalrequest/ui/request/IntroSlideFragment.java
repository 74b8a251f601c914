/*
 * Renders one slide of an intro or instruction pager from three arguments that newInstance stores:
 * a layout resource, a slide index and an onboarding flag. onCreate reads them back, and
 * onCreateView inflates the layout and fills its text and image by index in one of three branches:
 * lesson-intro layout, onboarding, or instruction. The instruction branch wires a back button that
 * reports to the host through APIResponseListner. onAttach takes that listener from the host
 * context and onDetach clears it.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.interfaces.APIResponseListner;

public class IntroSlideFragment extends Fragment {


    private int mLayoutResId;
    private int mSlideIndex;
    private APIResponseListner mListener;
    private boolean isOnBoarding;

    /**
     * Creates a new slide fragment.
     *
     * @param layoutResId Page layout.
     * @param index       Page number.
     * @param screenType  Whether the slide belongs to the onboarding screens.
     * @return A new page fragment.
     */
    public static IntroSlideFragment newInstance(int layoutResId, int index, boolean screenType) {
        // Values travel as arguments, not constructor parameters, so the framework can rebuild the
        // fragment with them after recreation.
        IntroSlideFragment frag = new IntroSlideFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        args.putInt("INDEX", index);
        args.putBoolean("screenType", screenType);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Interface used to share click callback on views with the Activity.
     */
    public interface ItemListener {
        /**
         * Callback on cell clicked.
         *
         * @param position Cell clicked position.
         */
        void onItemClick(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "layoutResId" key, all three fields keep their Java defaults of 0, 0 and
        // false.
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            mLayoutResId = getArguments().getInt("layoutResId");
            mSlideIndex = getArguments().getInt("INDEX");
            isOnBoarding = getArguments().getBoolean("screenType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutResId, container, false);
        // The lesson-intro layout maps index 0 to 4 onto the texts and images in reverse order: 0
        // gets lesson_intro_text4 with image_lesson_d, and 4 gets text1 with image_lesson_a. An
        // index outside 0 to 4 leaves the views as inflated.
        if (R.layout.item_lesson_intro_req == mLayoutResId) {
            ImageView imageLessonIntro = (ImageView) view.findViewById(R.id.imageLessonIntro);
            TextView textLessonIntro = (TextView) view.findViewById(R.id.textLessonIntro);

            switch (mSlideIndex) {
                case 0:
                    textLessonIntro.setText(R.string.lesson_intro_text4);
                    imageLessonIntro.setImageResource(R.drawable.image_lesson_d);
                    break;
                case 1:
                    textLessonIntro.setText(R.string.lesson_intro_text5);
                    imageLessonIntro.setImageResource(R.drawable.image_lesson_e);
                    break;
                case 2:
                    textLessonIntro.setText(R.string.lesson_intro_text3);
                    imageLessonIntro.setImageResource(R.drawable.image_lesson_c);
                    break;
                case 3:
                    textLessonIntro.setText(R.string.lesson_intro_text2);
                    imageLessonIntro.setImageResource(R.drawable.image_lesson_b);
                    break;
                case 4:
                    textLessonIntro.setText(R.string.lesson_intro_text1);
                    imageLessonIntro.setImageResource(R.drawable.image_lesson_a);
                    break;
            }
        } else {
            // Onboarding slides cover index 0 to 3; any other index leaves the header, subtitle
            // and image untouched.
            if (isOnBoarding) {
                ImageView ivItemImage = (ImageView) view.findViewById(R.id.joyride_image);
                TextView tvHeaderText = (TextView) view.findViewById(R.id.header_text);
                TextView tvSubTitleText = (TextView) view.findViewById(R.id.sub_header_text);
                switch (mSlideIndex) {
                    case 0:

                        tvHeaderText.setText(R.string.the_golf);
                        tvSubTitleText.setText(R.string.page1_text2);
                        ivItemImage.setImageResource(R.drawable.image_logo);
                        break;
                    case 1:
                        tvHeaderText.setText(R.string.page2_text1);
                        tvSubTitleText.setText(R.string.page2_text2);
                        ivItemImage.setImageResource(R.drawable.trophy);
                        break;
                    case 2:
                        tvHeaderText.setText(R.string.page3_text1);
                        tvSubTitleText.setText(R.string.page3_text2);
                        ivItemImage.setImageResource(R.drawable.watch);
                        break;
                    case 3:
                        tvHeaderText.setText(R.string.page4_text1);
                        tvSubTitleText.setText(R.string.page4_text2);
                        ivItemImage.setImageResource(R.drawable.pigy_bank);
                        break;
                }
            } else {
                // Instruction branch; the layout must contain image_instruction, text_instruction
                // and back_btn, or the lookups below return null.
                ImageView ivItemImage = (ImageView) view.findViewById(R.id.image_instruction);
                TextView tvInstructionText = (TextView) view.findViewById(R.id.text_instruction);
                ImageView backBtn = view.findViewById(R.id.back_btn);
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mListener is null between onDetach and the next onAttach, so a tap then
                        // does nothing; otherwise the host gets "slider" with an empty response.
                        if (mListener != null)
                            mListener.apiResponse("slider", "");
                    }
                });
                // InstructionActivity creates only index 0 (side image) and 1 (front image); other
                // values leave the defaults.
                switch (mSlideIndex) {
                    case 0:
                        ivItemImage.setImageResource(R.drawable.image_side_instruction);
                        tvInstructionText.setText(R.string.instruction_text1);
                        break;
                    case 1:
                        ivItemImage.setImageResource(R.drawable.image_front_instruction);
                        tvInstructionText.setText(R.string.instruction_text2);
                        break;
                }
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // APIResponseListner; InstructionActivity does.
        mListener = (APIResponseListner) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a late click cannot reach an activity the fragment has left.
        mListener = null;
    }
}
