/*
 * Hosts a pager that cannot be swiped and has one page, VODHomeFragment, titled with the request
 * string. Because getCount reads ITEMS.length, ITEMS must be filled before the adapter is
 * attached. As a SubscriptionListener it ignores subscription clicks and sends the user to
 * LoginActivity when the token expires.
 */
package com.galtelio.vod.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.galtelio.swingbyswing.ui.auth.LoginActivity;
import com.galtelio.vod.R;
import com.galtelio.personalrequest.widget.CustomViewPager;

public class HomeActivity extends BaseActivity implements SubscriptionListener {

    private CustomViewPager viewPager;
    private MyPagerAdapter adapterViewPager;

    private String[] ITEMS;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_vod);

        ITEMS = new String[]{
                getString(R.string.request)
        };
        fragmentManager = getSupportFragmentManager();

        viewPager = findViewById(R.id.vp_horizontal_ntb);
        viewPager.setPagingEnabled(false);
        // With only one page, a limit of 4 still keeps that single fragment retained.
        viewPager.setOffscreenPageLimit(4);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);
    }

    @Override
    public void onSubscriptionClick(String price) {
    }

    @Override
    public void onTokenExpires(String message) {
        Intent intentLogin = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity from the task, so Back from the
        // login screen cannot return here.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentLogin);
        finish();
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns the total number of fragments.
        @Override
        public int getCount() {
            return ITEMS.length;
        }

        // Returns the fragment to display for this number page.
        @Override
        public Fragment getItem(int position) {
            // Only position 0 has a fragment. Since getCount returns 1, the pager never asks for
            // any other position, which would get null.
            switch (position) {
                case 0:
                    return VODHomeFragment.newInstance();
            }
            return null;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return ITEMS[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed whenever
            // notifyDataSetChanged is called, so it rebuilds its pages.
            return POSITION_NONE;
        }

    }

}
