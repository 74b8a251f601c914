/*
 * Adds nothing to CalendlyFragment; it loads whatever "link_url" its arguments hold.
 */
package com.galtelio.calendly.fragment;

/**
 * An internal link page: the page of the "link_url" argument, shown as CalendlyFragment shows it.
 */
public class InternalLinkFragment extends CalendlyFragment {

    public InternalLinkFragment() {
    }
}
