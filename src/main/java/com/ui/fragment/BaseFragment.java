/*
 * Returns the free-forum object stored under "purchase_forum_status", or null when nothing is
 * stored there, for any subclass to check.
 */
package com.ui.fragment;

import androidx.fragment.app.Fragment;

import com.model.FreeForum;
import com.orhanobut.hawk.Hawk;

/**
 * Base of the shell's tab fragments: gives them the stored free-forum (paywall) settings, as
 * BaseActivity does for activities.
 */
public class BaseFragment extends Fragment {

    public FreeForum getFreeForumStatus() {
        return Hawk.get("purchase_forum_status", null);
    }
}
