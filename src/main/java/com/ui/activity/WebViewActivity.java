/*
 * Shows one web page in a WebView, taking its address from the "weblink" intent extra and picking
 * the header title by matching that address against pages under a base URL stored in Hawk. When
 * the "enhanced_profile" extra is true, the stored access token is sent as a "userToken" header on
 * the first load and on each followed link whose host matches the starting address. A progress
 * dialog stays up until a page finishes loading. The device back key steps back through WebView
 * history via a Handler. A page can close the activity by posting a message through the "Android"
 * JavaScript bridge.
 */
package com.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview_link)
    WebView webViewLink;
    @BindView(R.id.backImage)
    ImageView backImage;
    /**
     * Created lazily in launchUrl only while null, so at most one dialog is built per activity
     * instance.
     */
    ProgressDialog progressDialog = null;
    @BindView(com.galtelio.vod.R.id.headerTitleText)
    TextView headerTitleText;
    Unbinder unbinder;
    /**
     * Stays "" when the intent has no extras; no title check can match "", so the header ends up
     * blank.
     */
    private String WEB_LINK = "";
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding must come before initializeViews, because it fills webViewLink and
        // headerTitleText; without it both are still null when used.
        unbinder = ButterKnife.bind(this);
        // Set before initializeViews because launchUrl hands it to the JavaScript bridge.
        mContext = this;
        initializeViews();
    }

    @OnClick({R.id.backImage})
    public void onViewClick(View view) {
        if (view.getId() == R.id.backImage) {
            finish();
        }
    }

    private void initializeViews() {
        if (getIntent().getExtras() != null) {
            WEB_LINK = getIntent().getExtras().getString("weblink", "");
            launchUrl(WEB_LINK);
        }

        // Matching is exact and case-sensitive against the stored base plus a fixed suffix. With
        // base B, a link equal to B + "privacy-policy/" gets the privacy title, but B +
        // "privacy-policy" without the slash falls through to the blank title. If no base is
        // stored, the default "" makes the link compare against the bare suffix.
        if (WEB_LINK.equals(Hawk.get("WEB_URL", "") + "terms-of-service/")) {
            headerTitleText.setText(getResources().getString(R.string.text_terms_and_conditions));
        } else if (WEB_LINK.equals(Hawk.get("WEB_URL", "") + "privacy-policy/")) {
            headerTitleText.setText(getResources().getString(com.galtelio.vod.R.string.privacy_policy));
        } else if (WEB_LINK.equals(Hawk.get("WEB_URL", "") + "Eula/")) {
            headerTitleText.setText(getResources().getString(R.string.eula));
        } else if (WEB_LINK.contains("/student/enhanced-profile/")) {
            headerTitleText.setText(getResources().getString(R.string.enhanced_profile));
        } else {
            headerTitleText.setText("");
        }
    }

    private void launchUrl(String url) {
        try {
            webViewLink.getSettings().setJavaScriptEnabled(true);
            // Remote inspection of the page follows the app's debuggable flag, so it is on only
            // for debuggable builds.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            webViewLink.clearCache(true);

            // Pages reach WebAppInterface as the global "Android", for example by calling
            // Android.postMessage(text).
            webViewLink.addJavascriptInterface(new WebAppInterface(mContext), "Android");

            webViewLink.setWebChromeClient(new WebChromeClient());
            webViewLink.canGoBack();

            HashMap<String, String> headers = new HashMap<>();
            boolean isEnhancedProfile = getIntent().getBooleanExtra("enhanced_profile", false);
            // Copied into a final local because the client's shouldOverrideUrlLoading has its own
            // url parameter that shadows this one.
            final String startUrl = url;

            // The string concatenation turns a missing token into the text "null" rather than
            // leaving the header out.
            headers.put("userToken", "" + Hawk.get("accessToken"));

            if (isEnhancedProfile)
                webViewLink.loadUrl(url, headers);
            else
                webViewLink.loadUrl(url);

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.please_wait_text));
                progressDialog.show();
            }

            webViewLink.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The token header goes only to links on the same host as the start page;
                    // links to any other host load without it.
                    if (isEnhancedProfile && isSameHost(startUrl, url))
                        view.loadUrl(url, headers);
                    else
                        view.loadUrl(url);
                    // Returning true after loading the link ourselves keeps every navigation
                    // inside this WebView instead of handing it to another app.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        // progressDialog is non-null here because launchUrl creates it before this
                        // client is set; dismissing is skipped once it is already hidden.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load, shows a toast and records only the
                    // primary error code in Crashlytics.
                    Toast.makeText(view.getContext(), "The certificate authority is not trusted.", Toast.LENGTH_SHORT).show();
                    handler.cancel();
                    FirebaseCrashlytics.getInstance().log("SSL Error: " + error.getPrimaryError());
                }
            });

            webViewLink.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-up is handled, so one press acts once. Returning false when there
                    // is no history lets the activity handle back normally and close.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        if (webViewLink.canGoBack()) {
                            // Message 1 is the only code the handler acts on; it leads to
                            // webViewGoBack.
                            handler.sendEmptyMessage(1);
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed, so it uses the main thread's looper, and goBack
     * runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    private void webViewGoBack() {
        webViewLink.goBack();
    }

    /**
     * Returns false for null input or when the first address has no host, such as a relative path.
     * Hosts that differ only in letter case count as the same.
     */
    private static boolean isSameHost(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        String firstHost = Uri.parse(first).getHost();
        String secondHost = Uri.parse(second).getHost();
        return firstHost != null && firstHost.equalsIgnoreCase(secondHost);
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void postMessage(String data) {
            // Logs every payload at error level before acting on it.
            Log.e("Loading URL 1- ", data + "");
            makeNativeMethodCall(data);
        }
    }

    private void makeNativeMethodCall(String data) {
        // Substring match, so any message containing "show_account_info" anywhere closes the
        // activity; all other messages are ignored.
        if (data.contains("show_account_info")) {
            finish();
        }
    }

}
