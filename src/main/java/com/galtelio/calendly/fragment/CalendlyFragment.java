/*
 * Inflates a WebView page and loads the URL from the "link_url" argument. It hides the loading
 * spinner once the page finishes, or at once when no URL was given.
 */
package com.galtelio.calendly.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galtelio.calendly.R;

/**
 * Shows the scheduling page given by the "link_url" argument in a WebView.
 */
public class CalendlyFragment extends Fragment {

    WebView webView;
    ProgressBar progressBar;

    public CalendlyFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendly, container, false);
        webView = rootView.findViewById(R.id.calendlyWebView);
        progressBar = rootView.findViewById(R.id.progressbar_loading);
        // JavaScript and DOM storage are switched on before loadUrl below, so the first page
        // already runs with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including later navigations inside the WebView;
                // hiding an already hidden spinner does nothing.
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getArguments() != null ? getArguments().getString("link_url") : null;
        // Null arguments, a missing key and an empty string all land here. Nothing loads, so
        // onPageFinished never fires, and the spinner has to be hidden directly.
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
        } else {
            webView.loadUrl(url);
        }
        return rootView;
    }
}
