/*
 * Hosts PaymentPlansFragment in the fragment container and provides the shared header. The back
 * arrow and the right header text both act as back. Fragments can show the right text, set to the
 * "select" string, through showRightMenu. Activity results are passed on to the first
 * PaymentFragment among the attached fragments.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.widget.CustomTextView;

import java.util.List;

public class PaymentActivity extends BaseActivity{

    ImageView backImage;
    CustomTextView rightHeaderMenu;
    FragmentManager fragmentManager;
    PaymentPlansFragment mLessonPayments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_home_lessons);
        backImage = findViewById(R.id.backImageIcon);
        rightHeaderMenu = findViewById(R.id.right_menu_text);
        fragmentManager = getSupportFragmentManager();
        mLessonPayments = new PaymentPlansFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, mLessonPayments);
        // The plans fragment is added on every onCreate, with no check for one already restored.
        fragmentTransaction.commit();

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightHeaderMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back first, then hiding the right text, so it does not stay shown over the
                // previous fragment.
                onBackPressed();
                rightHeaderMenu.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sets the text to the "select" string each time and applies the given visibility, such as
     * View.VISIBLE or View.GONE.
     */
    public void showRightMenu(int visibility){
        rightHeaderMenu.setText(getResources().getString(R.string.txt_select));
        rightHeaderMenu.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand because the activity, not the fragment, receives them
        // here; the loop stops after the first PaymentFragment found.
        List <Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            // Only the first PaymentFragment receives the result
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof PaymentFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

}
