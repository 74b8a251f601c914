/*
 * Builds an onboarding page whose heading, description and image resource travel in the fragment's
 * arguments and are read back in onCreateView.
 */
package com.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.zalvenex.chrismayson.R;

/**
 * One page of the onboarding pager: heading, description and picture.
 */
public class IntroFragment extends Fragment {

    private static final String ARG_HEADER = "header";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";

    public static Fragment getInstance(String header, String description, @DrawableRes int image) {
        return withArguments(new IntroFragment(), header, description, image);
    }

    /**
     * Package-visible so other fragments here can take the same three arguments; the framework
     * keeps arguments and restores them when it recreates the fragment, unlike constructor values.
     */
    static Fragment withArguments(Fragment fragment, String header, String description, int image) {
        Bundle args = new Bundle();
        args.putString(ARG_HEADER, header);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        // Null unless the fragment was built through getInstance or withArguments, in which case
        // the next lines throw; a missing image key gives resource 0, which shows no image.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.introHeader)).setText(args.getString(ARG_HEADER));
        ((TextView) view.findViewById(R.id.introDescription)).setText(args.getString(ARG_DESCRIPTION));
        ((ImageView) view.findViewById(R.id.introImage)).setImageResource(args.getInt(ARG_IMAGE));
        return view;
    }
}
