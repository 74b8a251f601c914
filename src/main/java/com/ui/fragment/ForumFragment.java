/*
 * Shows a forum page in a WebView and connects that page to native code in both directions. The
 * forum URL is built from a base URL stored in Hawk. When the WebView requests that exact URL,
 * OkHttp fetches it again with a stored access token header. Other links open in a Custom Tab or
 * an external PDF viewer. The page sends strings through the "Android" interface, and native code
 * calls page functions back with evaluateJavascript. File inputs pass through permission checks, a
 * camera/video/gallery sheet and onActivityResult, which hands Uris to the pending callback kept
 * in uploadMessage; the next bridge message after a result triggers a delayed reload.
 */
package com.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.legacy.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenex.chrismayson.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;
import com.galtelio.groupmessaging.ui.GroupListActivity;
import com.ui.ApplicationClass;
import com.ui.activity.HomeActivity;
import com.ui.adapters.FileUploadBottomSheetAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ForumFragment extends BaseFragment {
    /**
     * Set to the fragment that most recently created its view, so getForum can return it to other
     * screens.
     */
    private static ForumFragment mFragment = null;
    /**
     * Built once in onCreateView. The WebView client compares each request with it: only an exact
     * match is fetched with the token header, and only an exact match stays inside the WebView.
     */
    String FORUM_LINK;
    private WebView internalLinkWebView;
    ProgressDialog progressDialog = null;
    /**
     * Kept from the latest onShowFileChooser call, because the gallery and PDF paths build their
     * picker intents from it with createIntent.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams = null;
    /**
     * Temp file that the camera app writes into through EXTRA_OUTPUT. onActivityResult reads it
     * back under CAMERA_CHOOSER_CODE.
     */
    private File filePathImageCamera;
    private String imageFilePath;
    /**
     * These three request codes tell onActivityResult which picker returned. They must stay
     * distinct from each other and from the permission codes 1001 to 1005.
     */
    private final int FILE_CHOOSER_CODE = 100;
    private final int CAMERA_CHOOSER_CODE = 101;
    private final int VIDEO_CHOOSER_CODE = 102;
    private final String CAMERA = "Camera";
    private final String VIDEO = "Video";
    private final String GALLERY = "Gallery";
    private Uri imagePath;
    /**
     * The page's pending file chooser callback. onShowFileChooser cancels any earlier one before
     * storing a new one, so at most one is open. Each path that answers it sets it to null, so it
     * is not answered twice.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private BottomSheetDialog mBottomSheetDialog = null;
    /**
     * Set by onActivityResult and consumed by the next postMessage. That message clears the flag
     * and starts refreshWebView.
     */
    private boolean shouldWeReloadWebview = false;
    /**
     * Becomes true once the user taps a sheet option. The sheet's dismiss listener then skips
     * cancelUpload, because the started intent will answer the callback through onActivityResult.
     */
    Boolean isSelected = false;

    public ForumFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ForumFragment getForum() {
        return mFragment;
    }

    @Override
    public void onDestroyView() {
        // Dropping the dialog here lets launchUrl build a new one for the new activity when the
        // view is created again.
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = this;
        View v = inflater.inflate(R.layout.fragment_inernal_link, container, false);

        internalLinkWebView = (WebView) v.findViewById(R.id.internalLinkWebView);

        // A base ending in "api/" loses that suffix before the path is added: "X/api/" becomes
        // "X/student/studentForum". Without the suffix the path is appended directly. When nothing
        // is stored, the default "" yields the relative "student/studentForum".
        FORUM_LINK = String.valueOf(Hawk.get("API_BASE_URL", "")).replaceFirst("api/$", "") + "student/studentForum";

        Bundle b = getArguments();
        // Only a list_id of exactly "2" changes the link, for example to ".../studentForum/2". Any
        // other value, or no argument, keeps the plain forum link.
        if (b != null && b.containsKey("list_id")) {
            String list_id = b.getString("list_id", "");
            if (!TextUtils.isEmpty(list_id) && list_id.equals("2")) {
                FORUM_LINK = FORUM_LINK + "/" + list_id;
            }
        }

        // launchUrl ends in setWebView, which loads the page and installs the clients. Focus is
        // requested afterwards so the WebView receives hardware key events.
        launchUrl(FORUM_LINK);
        internalLinkWebView.setFocusableInTouchMode(true);
        internalLinkWebView.requestFocus();
        // This runs after launchUrl, so it replaces the key listener that setWebView installs; a
        // View keeps only one OnKeyListener.
        internalLinkWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key down is handed to the page instead of the activity. Returning true
                // consumes the event. The page function called depends on whether the forum is the
                // home tab.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!HomeActivity.isForumInHome)
                        sendBackMenuEventForMore();
                    else
                        sendBackMenuEventForHome();
                    return true;
                }

                return false;
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The dialog is created only while the field is null, so it is created once per view.
     * onPageStarted shows it again and onPageFinished dismisses it.
     */
    private void launchUrl(String url) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getActivity().getResources().getString(R.string.please_wait_text));
                progressDialog.show();
            }

            WebView.setWebContentsDebuggingEnabled(true);
            // Passing true also clears disk-cached resources, so each launch fetches the page
            // again.
            internalLinkWebView.clearCache(true);
            internalLinkWebView.getSettings().setJavaScriptEnabled(true);
            // The object is exposed to page scripts as window.Android. Only its
            // @JavascriptInterface methods, here postMessage, can be called from JavaScript.
            internalLinkWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
            setWebView(url);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a link outside the WebView in a Custom Tab with a titled, colored toolbar. Any
     * failure, such as a detached fragment or a malformed launch, is printed and ignored.
     */
    private void loadCustomPage(String url) {
        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(getActivity().getResources().getColor(com.galtelio.vod.R.color.toolbar_background))
                    .setShowTitle(true).build();
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void webViewGoBack() {
        internalLinkWebView.goBack();
    }

    /**
     * Built without a Looper, so it uses the looper of the thread that creates the fragment. It
     * runs goBack when the key listener in setWebView sends message 1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };

    @SuppressLint("JavascriptInterface")
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            Log.e("Loading URL 1- ", message + "");
            // Called on the WebView's thread: the native calls run on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                makeNativeMethodCall(message);
                if (shouldWeReloadWebview) {
                    shouldWeReloadWebview = false;
                    refreshWebView();
                }
            });
        }
    }


    /*This works on android 5 or higher*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // FileChooserParams and the callback flow exist only from API 21. Older devices get a
        // toast and the callback is dropped.
        if (Build.VERSION.SDK_INT >= 21) {
            // Set before the request code is checked, so even a cancelled pick makes the next
            // bridge message reload the page.
            shouldWeReloadWebview = true;

            if (requestCode == FILE_CHOOSER_CODE) {
                // No pending callback means the result has nothing to answer. The reload flag set
                // above still stays on.
                if (uploadMessage == null) return;
                // parseResult turns the picker's result into a Uri array, or null when nothing was
                // picked. WebView treats null as a cancelled chooser.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            } else if (requestCode == CAMERA_CHOOSER_CODE) {
                if (uploadMessage == null) return;

                try {
                    if (filePathImageCamera != null && filePathImageCamera.exists()) {
                        // Decodes the full photo, then rotates its pixels by the EXIF angle. For
                        // example, ORIENTATION_ROTATE_90 gives 90 degrees, so the saved copy
                        // appears upright even without EXIF data.
                        Bitmap image_bitmap = BitmapFactory.decodeFile(filePathImageCamera.getPath());
                        int rotation = getImageRotation(filePathImageCamera);
                        if (rotation != 0) {
                            Bitmap bitmap_orientation = getBitmapRotatedByDegree(image_bitmap, rotation);
                            image_bitmap = bitmap_orientation;
                        }

                        // The rotated bitmap is inserted into MediaStore, and the returned content
                        // Uri is what the page receives. After a cancelled capture the temp file
                        // exists but is empty, decodeFile gives null, and compressing it throws
                        // into the catch below, which cancels the upload.
                        imagePath = getImageUri(getActivity(), image_bitmap);
                    }

                    Uri[] result = new Uri[1];
                    result[0] = imagePath;
                    // A null Uri is answered as a cancel, so the page's file input is not left
                    // waiting.
                    if (result[0] != null) {

                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    } else cancelUpload();
                } catch (Exception e) {
                    cancelUpload();
                    e.printStackTrace();
                }
            } else if (requestCode == VIDEO_CHOOSER_CODE) {
                if (uploadMessage == null) return;
                try {
                    // Video capture results use the same parseResult conversion as the gallery
                    // path.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other request code clears the pending callback without passing a value to
                // it.
                uploadMessage = null;
            }
        } else {
            Toast.makeText(getContext(), "Failed to Upload File", Toast.LENGTH_LONG).show();
            uploadMessage = null;
        }
    }

    public WebView getInternalLinkWebView() {
        return internalLinkWebView;
    }

    /**
     * evaluateJavascript exists from API 19. Earlier versions run the same code by loading a
     * javascript: URL.
     */
    private void invokeJavaScriptCode(String code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            internalLinkWebView.evaluateJavascript(code, null);
        } else {
            internalLinkWebView.loadUrl(String.format("javascript:%s", code));
        }
    }

    public void sendScrollEvent() {
        // Each of these helpers calls a function that the forum page must define. A missing
        // function only fails inside the page.
        invokeJavaScriptCode("scrollToTop()");
    }

    public void sendBackMenuEventForHome() {
        invokeJavaScriptCode("backButtonPressed()");
    }

    public void showHeaderBackMenu() {
        invokeJavaScriptCode("showHeaderBackButton()");
    }

    public void sendBackMenuEventForMore() {
        invokeJavaScriptCode("nativeBackButtonMoreTab()");
    }

    /**
     * HomeActivity holds the post and comment to jump to, and "0" means none. The ids are inserted
     * as raw script arguments: post "12" with comment "0" becomes scrollToPost(12,0).
     */
    private void scrollToPost() {
        String postId = "0";
        String commentID = "0";

        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            postId = ((HomeActivity) getActivity()).getPostId();
            commentID = ((HomeActivity) getActivity()).getCommentID();
        }

        if (!postId.equals("0") || !commentID.equals("0")) {
            invokeJavaScriptCode("scrollToPost(" + postId + "," + commentID + ")");
        }
    }

    /**
     * onPageFinished calls this with "0","0" right after scrollToPost, so a pending target is used
     * for one page load only.
     */
    public void setScrollPostValues(String postId, String commentID) {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setCommentID(commentID);
            ((HomeActivity) getActivity()).setPostId(postId);
        }
    }


    WebChromeClient customWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Starting a new chooser resets the sheet choice and cancels any earlier callback
            // before storing this one.
            isSelected = false;
            cancelUpload();
            uploadMessage = filePathCallback;
            mFileChooserParams = fileChooserParams;
            // Only the first accept type is checked. A PDF input goes straight to the system
            // picker; every other input shows the camera/video/gallery sheet.
            if (fileChooserParams.getAcceptTypes()[0].equalsIgnoreCase("application/pdf")) {
                // Because && stops early, only the first missing permission is requested.
                // onRequestPermissionsResult resumes the flow using that permission's code.
                if (isReadStoragePermissionGranted(1002) && isWriteStoragePermissionGranted(1003)) {
                    readFdf();
                }
            } else {
                if (isCameraPermissionGranted() && isWriteStoragePermissionGranted(1004)
                        && isReadStoragePermissionGranted(1005)) {
                    createBottomSheetDialog();
                }
            }
            // Returning true tells WebView the app has taken over the callback and will answer it
            // later.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };

    private void setWebView(String url) {
        try {
            // JavaScript is enabled again here because setWebView configures every setting it
            // relies on itself.
            internalLinkWebView.getSettings().setJavaScriptEnabled(true);
            internalLinkWebView.getSettings().setUseWideViewPort(true);
            internalLinkWebView.getSettings().setAllowFileAccess(true);
            internalLinkWebView.getSettings().setSupportZoom(true);
            internalLinkWebView.getSettings().setBuiltInZoomControls(true);
            internalLinkWebView.getSettings().setDisplayZoomControls(false);
            internalLinkWebView.canGoBack();


            internalLinkWebView.loadUrl(url);


            internalLinkWebView.setWebChromeClient(customWebChromeClient);

            internalLinkWebView.setWebViewClient(new WebViewClient() {

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // shouldInterceptRequest runs off the main thread, which is why
                    // getInitialResponse may block on a network call. Only the exact forum URL,
                    // compared without case, gets the token header; every other request loads
                    // normally.
                    String url = request.getUrl().toString();
                    Log.e("Loading URL 1- ", url + "");
                    if (!url.equalsIgnoreCase(FORUM_LINK))
                        return super.shouldInterceptRequest(view, request);
                    return getInitialResponse(url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The forum link itself is loaded in this WebView. Links ending in ".pdf" go
                    // to an external viewer, and everything else opens in a Custom Tab. Returning
                    // true stops WebView from loading those links itself.
                    if (url.equals(FORUM_LINK)) {
                        view.loadUrl(url);
                    } else {
                        if (url.endsWith(".pdf")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(url), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                        } else {
                            loadCustomPage(url);
                        }
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    // The load is cancelled rather than continued, and the error code is written
                    // to the Crashlytics log.
                    Toast.makeText(view.getContext(), "The certificate authority is not trusted.", Toast.LENGTH_SHORT).show();
                    handler.cancel();
                    FirebaseCrashlytics.getInstance().log("SSL Error: " + error.getPrimaryError());
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The dialog is shown again on each navigation. A dialog already set to null
                    // by onDestroyView is skipped.
                    if (progressDialog != null)
                        progressDialog.show();
                }

                @Override
                public void onPageFinished(WebView view, final String url) {

                    try {
                        // Scrolling runs before the ids are reset, because scrollToPost reads the
                        // same values that setScrollPostValues clears.
                        scrollToPost();
                        setScrollPostValues("0", "0");

                        // The page shows its own header back button only when the forum is not on
                        // the home tab.
                        if (!HomeActivity.isForumInHome)
                            showHeaderBackMenu();

                        // The dialog is dismissed on both the normal and the exception path, so a
                        // failing page script cannot leave it on screen.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadResource(WebView view, String url) {

                }

                // Loads the forum page itself with the stored access token as a header
                private WebResourceResponse getInitialResponse(String url) {
                    // The token is read from Hawk on every call. The encoding comes from the
                    // response's content-encoding header, or "utf-8" when that header is absent.
                    // Any failure returns null, and WebView then loads the URL itself without the
                    // header.
                    Response httpResponse = null;
                    try {
                        Request httpRequest = new Request.Builder()
                                .url(url.trim())
                                .addHeader("accessToken", Hawk.get("accessToken"))
                                .build();
                        // A new OkHttpClient is built for each intercepted call, and the request
                        // runs synchronously on the calling thread.
                        httpResponse = new OkHttpClient().newCall(httpRequest).execute();

                        return new WebResourceResponse(
                                getMimeType(url),
                                httpResponse.header("content-encoding", "utf-8"),
                                httpResponse.body().byteStream()
                        );
                    } catch (Exception e) {
                        return null;
                    }
                }

                @SuppressLint("DefaultLocale")
                private String getMimeType(String url) {
                    String type = null;
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    if (extension != null) {
                        switch (extension) {
                            case "js":
                                return "text/javascript";
                            case "woff":
                                return "application/font-woff";
                            case "woff2":
                                return "application/font-woff2";
                            case "ttf":
                                return "application/x-font-ttf";
                            case "eot":
                                return "application/vnd.ms-fontobject";
                            case "svg":
                                return "image/svg+xml";
                            case "pdf":
                                return "application/pdf";
                            default:
                                type = MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(extension);
                        }
                    }


                    return type;
                }

            });

            internalLinkWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key up with history to go back to counts. Posting message 1 makes the
                    // back step run on the handler's thread instead of inside the key callback.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && internalLinkWebView.canGoBack()) {
                        handler.sendEmptyMessage(1);
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createBottomSheetDialog() {
        try {
            // Labels and icons are matched by index, and onItemClick uses the same order: 0 is
            // camera, 1 is video, 2 is gallery.
            String[] fileUploadMobile = {CAMERA, VIDEO, GALLERY};
            Integer[] fileUploadDrawable = {R.drawable.upload_camera, R.drawable.upload_video, R.drawable.upload_photo};
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setCanceledOnTouchOutside(true);

            View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_vid, null);
            RecyclerView recyclerView = view.findViewById(com.galtelio.calendly.R.id.recyclerView);
            TextView disclaimerText = view.findViewById(com.galtelio.vod.R.id.disclaimer_text);
            View divider_id = view.findViewById(com.galtelio.vod.R.id.divider_id);
            disclaimerText.setVisibility(View.VISIBLE);
            disclaimerText.setText(getActivity().getResources().getString(R.string.upload_photo_video_text));
            divider_id.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            FileUploadBottomSheetAdapter fileUploadBottomSheetAdapter = new FileUploadBottomSheetAdapter(getActivity(), fileUploadMobile, fileUploadDrawable, new FileUploadBottomSheetAdapter.ItemListener() {
                @Override
                public void onItemClick(int position) {
                    // The dismiss listener reads isSelected, so each branch below sets it before
                    // starting its intent, which keeps the pending callback open.
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    if (position == 0) {
                        try {
                            isSelected = true;
                            photoCameraIntent();
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadMessage = null;
                        }
                    } else if (position == 1) {
                        try {
                            isSelected = true;
                            // The capture intent is started from the activity with
                            // VIDEO_CHOOSER_CODE, and its result reaches onActivityResult's video
                            // branch.
                            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            getActivity().startActivityForResult(takeVideoIntent, VIDEO_CHOOSER_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadMessage = null;
                        }
                    } else if (position == 2) {
                        try {
                            isSelected = true;
                            Intent intent;
                            // The gallery starts from the chooser's own intent, with its type
                            // replaced by the string set below.
                            intent = mFileChooserParams.createIntent();
                            intent.setType("video/* image/*");
                            getActivity().startActivityForResult(intent, FILE_CHOOSER_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadMessage = null;
                        }
                    }
                }
            });
            recyclerView.setAdapter(fileUploadBottomSheetAdapter);
            mBottomSheetDialog.setContentView(view);
            // The dialog was just created, so the toggle in showBottomSheetDialog always shows it
            // here.
            showBottomSheetDialog();

            // Dismissing the sheet without picking, such as tapping outside, cancels the callback
            // so the page's file input can be used again.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mBottomSheetDialog = null;
                    if (!isSelected) {
                        cancelUpload();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            uploadMessage = null;
        }
    }

    /**
     * Stores the bitmap in the shared image collection under a title of "IMG_" plus the current
     * Date's text. The string returned by insertImage is parsed into the Uri given to the page.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        String dateNow = formatter.format(now);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    /**
     * Opens the system picker for the PDF input. Its result comes back under FILE_CHOOSER_CODE.
     */
    private void readFdf() {
        try {
            Intent intent;
            intent = mFileChooserParams.createIntent();
            getActivity().startActivityForResult(intent, FILE_CHOOSER_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            uploadMessage = null;
        }
    }

    /**
     * Answering null tells WebView the choice was cancelled. Clearing the field afterwards keeps
     * the callback from being answered twice.
     */
    private void cancelUpload() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * Shows the dialog when it is hidden and hides it when it is showing; hiding keeps the dialog
     * object alive.
     */
    private void showBottomSheetDialog() {
        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        } else {
            mBottomSheetDialog.hide();
        }
    }


    /**
     * Returns true when the permission is held or the device is below API 23. Otherwise it starts
     * an asynchronous request and returns false, and the answer arrives in
     * onRequestPermissionsResult under code 1001.
     */
    private boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) { //Android Version 6 and above
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1001); //Means if permission is not granted
                return false;
            }
        } else { //means permission is automatically granted for older android version below marshmallow
            return true;
        }
    }

    /**
     * The caller chooses the code so the answer can be routed back: 1003 belongs to the PDF path
     * and 1004 to the media sheet.
     */
    private boolean isWriteStoragePermissionGranted(int permissionCode) {
        if (Build.VERSION.SDK_INT >= 23) { //Android Version 6 and above
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode); //Means if permission is not granted
                return false;
            }
        } else { //means permission is automatically granted for older android version below marshmallow
            return true;
        }
    }

    /**
     * Works like the write check, with 1002 for the PDF path and 1005 for the media sheet.
     */
    private boolean isReadStoragePermissionGranted(int permissionCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionCode);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each request asks for one permission, so only the first grant result is checked. A grant
        // resumes the flow without checking the other permissions again. For example, granting
        // 1001 opens the sheet at once.
        if ((requestCode == 1002 || requestCode == 1003)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readFdf();
            } else {
                cancelUpload();
            }
        } else if (requestCode == 1004 || requestCode == 1005 || requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createBottomSheetDialog();
            } else {
                cancelUpload();
            }
        } else {
            cancelUpload();
        }
    }

    /**
     * Messages are matched by substring in this order, and the first match wins. A message
     * containing both "landscape=true" and "tabbar=false" only changes the orientation.
     */
    private void makeNativeMethodCall(String msg) {
        if (msg.contains("show_more_tab")) {
            if (getActivity() != null && getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).onBackPressed();
        } else if (msg.contains("landscape=true")) {
            // SENSOR lets the screen follow the device's rotation, and NOSENSOR makes it ignore
            // the sensor again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (msg.contains("landscape=false")) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else if (msg.contains("post_text_viewed") || msg.contains("post_image_viewed") || msg.contains("post_video_viewed")) {
            // The whole message is logged as the item name of a select_content event.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, msg);
            ApplicationClass.getInstance().getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } else if (msg.contains("tabbar=false")) {
            if (getActivity() != null && getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).hideBottomNavigation();
        } else if (msg.contains("tabbar=true")) {
            if (getActivity() != null && getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).showBottomNavigation();
        } else if (msg.contains("showNativeGroupMessaging")) {
            try {
                startActivity(new Intent(getContext(), GroupListActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * One Runnable steps through three stages, and its step field counts them. It shows the
     * dialog, reloads after 1 second, then dismisses the dialog 2 seconds later, about 3 seconds
     * in all.
     */
    private void refreshWebView() {
        internalLinkWebView.post(new Runnable() {
            int step = 0;

            @Override
            public void run() {
                if (step == 0) {
                    step++;
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                    // Each stage schedules the next only while the WebView exists, so a null view
                    // ends the chain early.
                    if (internalLinkWebView != null)
                        internalLinkWebView.postDelayed(this, 1000);
                } else if (step == 1) {
                    step++;
                    if (internalLinkWebView != null) {
                        internalLinkWebView.reload();
                        internalLinkWebView.postDelayed(this, 2000);
                    }
                } else if (step == 2) {
                    step++;
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    private void photoCameraIntent() {
        try {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                filePathImageCamera = createImageFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (it.resolveActivity(getActivity().getPackageManager()) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (filePathImageCamera != null) {
                        Uri photoUri = FileProvider.getUriForFile(getContext(), "com.zalvenex.app.provider", filePathImageCamera);
                        it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        getActivity().startActivityForResult(it, CAMERA_CHOOSER_CODE);
                    }
                } else {
                    if (filePathImageCamera != null) {
                        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePathImageCamera));
                        getActivity().startActivityForResult(it, CAMERA_CHOOSER_CODE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // The directory is app-specific external storage. The name becomes "IMG_" plus a
        // yyyyMMdd_HHmmss stamp, random characters added by createTempFile, and ".jpg"; the empty
        // file already exists on disk when this returns.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Log.d("error", "failed to create directory");
            }
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imageFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * A missing orientation tag defaults to normal, which maps to 0. If the EXIF data cannot be
     * read, the result is also 0, so the image is left as decoded.
     */
    private static int getImageRotation(File imageFile) {
        int orientation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imageFile.getPath());
            orientation = exif.getAttributeInt(ExifInterface. TAG_ORIENTATION, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  (exif == null) ? 0
                : exifToDegrees(orientation);
    }

    /**
     * Rotates around the origin and lets createBitmap fit the output. For 90 or 270 degrees the
     * width and height are swapped, and filtering smooths the result.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Only the three pure rotation tags map to angles. Mirrored and transposed orientations return
     * 0 and are not corrected.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
