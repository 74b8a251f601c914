/*
 * Creates the page by passing a new instance, its heading, description and drawable to the
 * parent's withArguments.
 */
package com.ui.fragment;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/**
 * The first onboarding page of the login-first flow (no paywall): heading, description and
 * picture.
 */
public class SRFragment extends IntroFragment {

    public static Fragment getInstance(String header, String description, @DrawableRes int image) {
        return withArguments(new SRFragment(), header, description, image);
    }
}
