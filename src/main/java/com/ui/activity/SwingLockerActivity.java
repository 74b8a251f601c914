/*
 * Hosts one fragment, loaded by class name at runtime and placed into frameLayout. If that class
 * cannot be found or created, the exception is only printed and the frame stays empty.
 */
package com.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvenex.chrismayson.R;

public class SwingLockerActivity extends BaseActivity {
    Fragment mFragment;
    FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_swing_locker);

        try {
            mFragment = (Fragment) Class.forName("com.galtelio.personalvideo.videolibrary.VideoLibraryFragment").newInstance();
            mFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.frameLayout, mFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
