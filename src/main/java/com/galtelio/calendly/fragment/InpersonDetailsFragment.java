/*
 * Factory for a CalendlyFragment whose arguments carry the given booking URL under "link_url", the
 * key CalendlyFragment reads to load the page.
 */
package com.galtelio.calendly.fragment;

import android.os.Bundle;

/**
 * The booking page of one in-person instructor, opened from InpersonFragment; back returns to the
 * In-Person list.
 */
public class InpersonDetailsFragment extends CalendlyFragment {

    public InpersonDetailsFragment() {
    }

    public static InpersonDetailsFragment newInstance(String bookingUrl) {
        InpersonDetailsFragment fragment = new InpersonDetailsFragment();
        Bundle args = new Bundle();
        // A null or empty URL gives a blank page with no spinner.
        args.putString("link_url", bookingUrl);
        fragment.setArguments(args);
        return fragment;
    }
}
