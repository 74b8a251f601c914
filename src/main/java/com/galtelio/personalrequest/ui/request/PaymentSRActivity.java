/*
 * Shows a fixed result screen from the fragment_lesson_sr layout, with the toolbar icon in place
 * of the header title. Both the back image and the OK button only finish the activity, returning
 * to the screen that started it.
 */
package com.galtelio.personalrequest.ui.request;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.widget.CustomTextView;

public class PaymentSRActivity extends BaseActivity {

    ImageView centerImage;
    TextView tvHeading, tvDesc;
    LinearLayout okButton;
    CustomTextView headerTitleText;
    ImageView backImage;
    CustomTextView toolbarIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lesson_sr);

        // The image, heading and description are looked up but not changed, so they keep the
        // content the layout defines.
        centerImage = findViewById(R.id.centerImage);
        tvHeading= findViewById(R.id.tvHeading);
        tvDesc = findViewById(R.id.tvDesc);
        okButton = findViewById(R.id.linerGetStarted);
        toolbarIcon = findViewById(R.id.toolbar_icon);
        headerTitleText = findViewById(R.id.headerTitleText);
        backImage = findViewById(R.id.backImageIcon);

        // Hiding the title and showing the icon leaves the toolbar with the icon only.
        headerTitleText.setVisibility(View.GONE);
        toolbarIcon.setVisibility(View.VISIBLE);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // OK behaves exactly like the back image.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
