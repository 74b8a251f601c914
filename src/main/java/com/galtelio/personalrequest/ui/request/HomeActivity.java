/*
 * Hosts a one-page pager whose only page is a RequestFragment, and sends the add button either to
 * a token-expiry path or to that fragment. onCreate builds the non-swipeable pager and its
 * adapter, then creates requestFragment, which the adapter's getItem hands out for page 0.
 * instantiateItem swaps requestFragment for the instance the FragmentManager actually holds, so
 * the click handler reaches the fragment on screen. While Hawk holds no "accessToken", checkToken
 * runs once on create and again on every add click.
 */
package com.galtelio.personalrequest.ui.request;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.orhanobut.hawk.Hawk;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.widget.CustomTextView;
import com.galtelio.personalrequest.widget.CustomViewPager;

public class HomeActivity extends BaseActivity {

    FragmentManager fragmentManager;
    RequestFragment requestFragment;
    private CustomViewPager viewPager;
    private MyPagerAdapter adapterViewPager;
    /**
     * Page titles; its length is the adapter's page count.
     */
    private String[] ITEMS;
    RelativeLayout startnewlession;
    LinearLayout seprator;
    CustomTextView fab_add_lr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_req);
        // A single title, so getCount returns 1 and only position 0 is ever requested.
        ITEMS = new String[]{getString(R.string.request)};
        startnewlession = findViewById(R.id.startnewlession);
        seprator = findViewById(R.id.seprator);
        fab_add_lr = findViewById(R.id.fab_add_lr);
        fragmentManager = getSupportFragmentManager();
        // ViewPager
        viewPager = (CustomViewPager) findViewById(R.id.vp_horizontal_ntb);
        // Swiping is turned off through the custom pager, so the page changes only from code.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(4);
        // ViewPager Adapter
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);

        requestFragment = new RequestFragment();

        fab_add_lr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hawk is read on every click rather than once, so a token stored after onCreate
                // takes effect on the next tap.
                if (Hawk.get("accessToken") == null) {
                    checkToken();
                } else if (requestFragment != null) {
                    requestFragment.addNewLesson();
                }

            }

        });
        if (Hawk.get("accessToken") == null) {
            checkToken();
        }
    }


    /**
     * Uses BaseActivity's subscription listener with the tag "Lesson" when one is set; otherwise
     * it falls back to this activity's own onTokenExpires with an empty string.
     */
    private void checkToken() {

        if (getSubscriptionListener() != null) {
            getSubscriptionListener().onTokenExpires("Lesson");
        } else {
            onTokenExpires("");
        }
    }


    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return ITEMS.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Only position 0 maps to a fragment; other positions return null, which the count of
            // 1 never reaches.
            switch (position) {
                case 0:
                    return requestFragment;

                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class reuses a fragment already in the FragmentManager under this page's
            // tag, and calls getItem only when none exists.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof RequestFragment) {
                // Re-pointing the field keeps the click handler on the fragment that is really
                // shown, not a fresh unattached one.
                requestFragment = (RequestFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return ITEMS[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and re-instantiate the page,
            // which passes back through instantiateItem and refreshes requestFragment.
            return FragmentPagerAdapter.POSITION_NONE;
        }

    }

}
