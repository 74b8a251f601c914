/*
 * Shows the upgrade-to-premium screen by inflating its layout, with no other logic or state of its
 * own.
 */
package com.galtelio.vod.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galtelio.vod.R;

public class UpgradeToPremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_to_premium);
    }
}
