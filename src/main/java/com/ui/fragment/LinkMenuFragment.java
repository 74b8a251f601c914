/*
 * Shows one web page inside the home screen. onCreateView inflates the layout, turns on
 * JavaScript, sets a WebViewClient and loads the URL from the "link_url" argument. The WebView is
 * kept in a field, and getLinkWebView hands it to whoever holds the fragment.
 */
package com.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvenex.chrismayson.R;

/**
 * A CMS link of the More menu shown inside the home screen: the page of its "link_url" argument
 * in a WebView. Back returns to the More tab (HomeActivity.onBackPressed).
 */
public class LinkMenuFragment extends BaseFragment {

    private WebView linkWebView;

    public LinkMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_menu, container, false);
        linkWebView = view.findViewById(R.id.linkWebView);
        linkWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link taps load inside this view instead of going to an
        // outside browser.
        linkWebView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        String url = args != null ? args.getString("link_url") : null;
        // Missing arguments, a missing key or an empty string all leave the WebView blank.
        if (url != null && !url.isEmpty()) {
            linkWebView.loadUrl(url);
        }
        return view;
    }

    /**
     * Null until onCreateView has run.
     */
    public WebView getLinkWebView() {
        return linkWebView;
    }
}
