/*
 * Displays a web page inside an in-app WebView, taking the address from the launching intent's
 * "link_url" extra, with a back image that closes the screen. launchUrl configures the WebView,
 * starts the load and shows a wait dialog, which the page-finished callback dismisses. When Back
 * is released and the WebView has history, the key listener sends message 1 to the handler, and
 * webViewGoBack steps back one page. A certificate error shows a toast and cancels the load.
 */
package com.galtelio.vod.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtelio.vod.R;

public class ExternalLinkActivity extends BaseActivity {

    private WebView internalLinkWebView;
    ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.external_link);
        internalLinkWebView = findViewById(R.id.internalLinkWebView);
        final ImageView backImage = findViewById(R.id.backImage);
        Intent intent = getIntent();
        String linkUrl;
        // With no intent the URL is an empty string, while an intent without the extra yields null
        // from getStringExtra, and that null reaches launchUrl unchanged.
        if (intent != null) {
            linkUrl = intent.getStringExtra("link_url");
        } else {
            linkUrl = "";
        }

        launchUrl(linkUrl);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void launchUrl(String linkUrl) {
        try {
            internalLinkWebView.setWebChromeClient(new WebChromeClient());
            internalLinkWebView.getSettings().setJavaScriptEnabled(true);
            internalLinkWebView.getSettings().setLoadWithOverviewMode(true);
            internalLinkWebView.getSettings().setUseWideViewPort(true);
            internalLinkWebView.canGoBack();
            internalLinkWebView.loadUrl(linkUrl);
            // The null check limits the activity to a single dialog, so calling launchUrl again
            // cannot stack a second one over the first.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.please_wait_text));
                progressDialog.show();
            }

            internalLinkWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        // Every later page finish, such as a redirect or a followed link, also
                        // reaches this callback, and the isShowing check makes those calls do
                        // nothing.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    Toast.makeText(webView.getContext(), "The certificate authority is not trusted.", Toast.LENGTH_SHORT).show();
                    // Cancelling rather than proceeding means a page with any certificate error is
                    // never shown.
                    sslErrorHandler.cancel();
                }
            });

            internalLinkWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Matching only ACTION_UP handles one Back press once, because the DOWN event
                    // of the same press is ignored. Returning true consumes the key so the
                    // activity stays open while the WebView moves back. With no history it returns
                    // false and the default Back handling runs.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                        if (internalLinkWebView.canGoBack()) {
                            handler.sendEmptyMessage(1);
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    // Navigates the WebView back when message 1 arrives
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    /**
     * Called from the handler's message 1, which the Back key listener sends only when canGoBack
     * was true at that moment.
     */
    public void webViewGoBack() {
        internalLinkWebView.goBack();
    }
}
