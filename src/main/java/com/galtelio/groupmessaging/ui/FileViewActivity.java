/*
 * Shows a remote file inside a WebView, with a progress dialog covering the load. onCreate reads
 * the "media_url" and "file_type" extras, and setWebView configures the view, picks the address
 * and installs a client that closes the dialog when a page finishes or fails. A back key released
 * while the WebView has history goes through the handler, which steps the WebView back instead of
 * closing the screen.
 */
package com.galtelio.groupmessaging.ui;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galtelio.groupmessaging.R;
import com.galtelio.swingbyswing.BaseActivity;

public class FileViewActivity extends BaseActivity {

    private ProgressDialog mProgressDialog;
    private WebView mWebView;
    /**
     * Overwritten in onCreate by the intent extra; getStringExtra yields null for an absent extra,
     * and setWebView calls endsWith on this value.
     */
    private String mUrl = "";
    private String mFileType = "";

    private final String MEDIA_URL = "media_url";
    private final String FILE_TYPE = "file_type";
    private final String PDF = "pdf";
    private final String IMAGE = "image";
    private final String VIDEO = "video";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activiy_file_view);
        mWebView = findViewById(R.id.webView);

        mUrl = getIntent().getStringExtra(MEDIA_URL);
        mFileType = getIntent().getStringExtra(FILE_TYPE);
        setWebView();

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP alone keeps one press from stepping back twice. Returning
                // false when there is no history lets the activity handle the key and close as
                // usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mWebView.canGoBack()) {
                        handler.sendEmptyMessage(1);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void setWebView() {

        try {
            mWebView.setVisibility(View.VISIBLE);
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.show();

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            mWebView.clearCache(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            // A wide viewport with initial scale 1 opens the page zoomed fully out; built-in zoom
            // lets the user enlarge it.
            mWebView.setInitialScale(1);

            if (mUrl.endsWith(".pdf")) {
                mUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + mUrl;
                mWebView.loadUrl(mUrl);
            } else {
                mWebView.loadUrl(mUrl);
            }
            mWebView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                public void onPageFinished(WebView view, String url) {
                    if (mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                }

                // Every certificate error aborts the load and shows a short toast.
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Toast.makeText(view.getContext(), "The certificate authority is not trusted.", Toast.LENGTH_SHORT).show();
                    handler.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void webViewGoBack() {
        mWebView.goBack();
    }

    /**
     * Message code 1, sent by the key listener, steps back one page; other codes are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };
}
