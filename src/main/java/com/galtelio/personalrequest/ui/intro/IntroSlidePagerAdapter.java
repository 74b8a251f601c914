package com.galtelio.personalrequest.ui.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the slide fragments of the given list; the list is the caller's, so slides added to
 * it show after notifyDataSetChanged.
 */
public class IntroSlidePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> mFragments;

    public IntroSlidePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
