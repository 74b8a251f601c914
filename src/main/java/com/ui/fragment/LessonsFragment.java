/*
 * Shows the student lessons web page in a WebView and connects it to native screens in both
 * directions. The page URL is built from the stored API base URL and access token, and the first
 * request for it is fetched through OkHttp with an access-token header. Page scripts send JSON
 * messages through the "Android" interface. These hop to the main thread and are dispatched by
 * action to payment, video selection, orientation, navigation-bar and badge handling; native
 * results go back by evaluating JavaScript functions in the page. File inputs in the page open
 * either a PDF picker or a camera/video/gallery bottom sheet, gated by runtime permissions, and
 * the pending WebView callback is held in uploadMessage until a result, cancel or dismiss
 * completes it.
 */
package com.ui.fragment;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.model.LessonWebViewJavascriptData;
import com.model.NotificationCountEvent;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.orhanobut.hawk.Hawk;
import com.galtelio.personalrequest.ui.request.PaymentActivity;
import com.galtelio.personalvideo.videolibrary.HomeActivityLib;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The fragment must be hosted by HomeActivity, because several methods cast getActivity() to it
 * without checking the type.
 */
public class LessonsFragment extends BaseFragment {

    private WebView lessonsWebView;
    /**
     * The full lesson URL, including the accessToken query, built in onCreateView. Intercepted
     * requests and navigations are compared against this exact string, so any change to how it is
     * built changes which requests get the custom fetch and which stay in the WebView.
     */
    String LESSON_LINK;
    /**
     * Created once per view in launchUrl, shown again at every page start and dismissed at every
     * page finish.
     */
    ProgressDialog progressDialog = null;
    /**
     * Parameters from the latest file-chooser request, reused by readFdf and the gallery option to
     * build the picker intent.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams = null;
    /**
     * The WebView expects exactly one onReceiveValue call per chooser request. Every path either
     * delivers a result, sends null through cancelUpload, or drops the reference.
     */
    private ValueCallback<Uri[]> uploadMessage;
    /**
     * Request codes 100 to 102 are started through the host activity, while 103 and 104 are
     * started from this fragment; all of them are matched in onActivityResult.
     */
    private final int FILE_CHOOSER_CODE = 100;
    private final int CAMERA_CHOOSER_CODE = 101;
    private final int VIDEO_CHOOSER_CODE = 102;
    private final int REQUEST_FOR_LESSON_ID = 103;
    private final int REQUEST_FOR_PAYMENT_RESPONSE = 104;
    /**
     * Content Uri of the rotated camera photo after it is written to MediaStore; the camera branch
     * hands it to the page when it is non-null.
     */
    private Uri imagePath;
    /**
     * Temporary file that the camera app writes into through EXTRA_OUTPUT; the camera result is
     * read back from it.
     */
    private File filePathImageCamera;
    /**
     * These labels become bottom-sheet rows in this order, and onItemClick relies on positions 0,
     * 1 and 2 matching camera, video and gallery.
     */
    private final String CAMERA = "Camera";
    private final String VIDEO = "Video";
    private final String GALLERY = "Gallery";
    private BottomSheetDialog mBottomSheetDialog = null;

    /**
     * True once a sheet option was chosen, so the dismiss listener leaves the pending callback for
     * the launched activity. It is reset at every chooser request.
     */
    Boolean isSelected = false;

    public LessonsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View lessonView = inflater.inflate(R.layout.fragment_lessons, container, false);
        lessonsWebView = lessonView.findViewById(R.id.lessonsWebView);
        // A base URL ending in "api/" has that suffix stripped, so "student/lessons" is appended
        // at the site root. A base without the suffix is used as is.
        LESSON_LINK = String.valueOf(Hawk.get("API_BASE_URL", "")).replaceFirst("api/$", "") + "student/lessons";
        Bundle lessonBundleData = this.getArguments();
        if(lessonBundleData!=null) {
            if(lessonBundleData.containsKey("list_id")) {
                String vidId = lessonBundleData.getString("list_id", "");
                // Only a list_id of "2" is added as an extra path segment; any other value leaves
                // the URL unchanged.
                if (!TextUtils.isEmpty(vidId) && vidId.equals("2")) {
                    LESSON_LINK = LESSON_LINK + "/" + vidId;
                }
            }
        }
        // The token is appended last, so it is the only query parameter and forms part of the
        // exact string later matched in shouldInterceptRequest.
        LESSON_LINK = LESSON_LINK + "?accessToken=" + Hawk.get("accessToken");
        launchUrl(LESSON_LINK);
        // The WebView needs focus so that its key listener receives the back key.
        lessonsWebView.setFocusableInTouchMode(true);
        lessonsWebView.requestFocus();

        if (getActivity() != null) {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.hideHeader();
        }
        return lessonView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Only the reference is cleared; the next launchUrl then builds a dialog for the current
        // activity.
        progressDialog = null;
        super.onDestroyView();
    }

    /**
     * The JavaScript interface is registered before setWebView starts the load, so page scripts
     * can reach it from the first page. Only Resources.NotFoundException from the string lookup is
     * caught.
     */
    private void launchUrl(String url) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getActivity().getResources().getString(R.string.please_wait_text));
                progressDialog.show();
            }
            // Remote debugging of page content is on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(com.zalvenex.chrismayson.BuildConfig.DEBUG);
            // Passing true also clears disk-cached files, so each open fetches the lessons page
            // again.
            lessonsWebView.clearCache(true);
            lessonsWebView.getSettings().setJavaScriptEnabled(true);
            // "Android" is the global name page scripts call, for example
            // Android.postMessage(json).
            lessonsWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
            setWebView(url);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens links other than the lesson page in a Custom Tab with the toolbar colour. Any failure
     * is only printed, and the WebView stays where it was.
     */
    private void loadCustomPage(String mUrl) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getActivity().getResources()
                    .getColor(com.galtelio.vod.R.color.toolbar_background));
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(getActivity(), Uri.parse(mUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            Log.e("Loading URL 1- ", "" + message);
            // Called on the WebView's thread: the native calls run on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> makeNativeMethodCall(message));
        }

        @JavascriptInterface
        public void purchaseResponse(String value) {
            new Handler(Looper.getMainLooper()).post(() -> invokeJavaScriptCode(value));
        }
    }

    /**
     * Extras are checked before requestCode, so any result that carries library_video_id or
     * paymentSucceeded is handled first, whatever request started it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int selectedID = -1;
        boolean isThisLessonPaymentSucceeded = false;
        if(data!= null) {
            isThisLessonPaymentSucceeded = data.getBooleanExtra("paymentSucceeded", false);
            selectedID = data.getIntExtra("library_video_id", -1);
        }
        if (selectedID != -1) {
            // For example, a selected id of 42 runs swingLockerVideoSelected(42) in the page.
            invokeJavaScriptCode("swingLockerVideoSelected(" + selectedID + ")");
        } else if (isThisLessonPaymentSucceeded) {
            invokeJavaScriptCode("purchaseComplete()");
            if (getActivity() != null) {
                HomeActivity activity = (HomeActivity) getActivity();
                activity.hideBottomNavigation();
                hideKeyboardAfterDelay(activity);
            }
        } else if (requestCode == FILE_CHOOSER_CODE) {
            if (uploadMessage == null) {
                return;
            }
            // parseResult gives null for a cancelled or empty pick, which tells the WebView the
            // chooser ended with no file.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        } else if (requestCode == CAMERA_CHOOSER_CODE) {
            if (uploadMessage == null) {
                return;
            }
            try {
                // The photo is decoded, turned upright according to its EXIF orientation, and
                // saved to MediaStore to get a content Uri the page can upload.
                if (filePathImageCamera != null) {
                    if (filePathImageCamera.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathImageCamera.getPath());
                        int rotation = getImageRotation(filePathImageCamera);
                        if (rotation != 0) {
                            bitmap = getBitmapRotatedByDegree(bitmap, rotation);
                        }
                        imagePath = getImageUri(getActivity(), bitmap);
                    }
                }
                if (imagePath != null) {
                    uploadMessage.onReceiveValue(new Uri[]{imagePath});
                    uploadMessage = null;
                } else {
                    // With no image available, the page is still sent null so that its file input
                    // finishes.
                    cancelUpload();
                }
            } catch (Exception e) {
                cancelUpload();
                e.printStackTrace();
            }

        } else if (requestCode == VIDEO_CHOOSER_CODE) {
            if (uploadMessage == null) {
                return;
            }
            try {
                // The video capture result is parsed the same way as a gallery pick.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For any other request code, the reference is dropped without calling it.
            uploadMessage = null;
        }

    }

    /**
     * evaluateJavascript must run on the UI thread, and the interface methods post to the main
     * looper before reaching here. The script's return value is ignored.
     */
    private void invokeJavaScriptCode(String code) {
        System.out.println("oooooooooo invokeJavaScriptCode: " + code);
        lessonsWebView.evaluateJavascript(code, null);
    }

    public void showHeaderBackMenu() {
        invokeJavaScriptCode("showHeaderBackButton()");
    }

    /**
     * Both ids default to "0", and the call is skipped only when both are "0". For example, post
     * 15 with comment 0 runs scrollToPost(15,0). The ids are inserted unquoted, so they must be
     * numeric literals for the script to parse.
     */
    private void scrollToPost() {
        String postID = "0";
        String commentID = "0";
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            postID = ((HomeActivity) getActivity()).getPostId();
            commentID = ((HomeActivity) getActivity()).getCommentID();
        }

        if (!(postID.equals("0") && commentID.equals("0"))) {
            invokeJavaScriptCode("scrollToPost(" + postID + "," + commentID + ")");
        }
    }

    /**
     * onPageFinished calls this with "0","0" after scrolling, so each stored target is scrolled to
     * only once.
     */
    public void setScrollPostValues(String postID, String commentID) {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setCommentID(commentID);
            ((HomeActivity) getActivity()).setPostId(postID);
        }
    }

    /**
     * Handles file inputs in the page. PDF requests go straight to the system picker, and anything
     * else shows the media bottom sheet once the permissions are held.
     */
    WebChromeClient customWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            isSelected = false;
            // Only one callback can be pending, so any earlier one is completed with null before
            // the new one is stored.
            cancelUpload();
            uploadMessage = filePathCallback;
            mFileChooserParams = fileChooserParams;
            // Only the first accept type decides the path.
            if (mFileChooserParams.getAcceptTypes()[0].equalsIgnoreCase("application/pdf")) {
                // The checks stop at the first missing permission and request it. When it is
                // granted, onRequestPermissionsResult resumes the flow.
                if (isReadStoragePermissionGranted(1002) && isWriteStoragePermissionGranted(1003)) {
                    readFdf();
                }
            } else {
                if (isCameraPermissionGranted() && isWriteStoragePermissionGranted(1004) && isReadStoragePermissionGranted(1005)) {
                    createBottomSheetDialog();
                }
            }
            // Returning true tells the WebView that this code will invoke the callback itself.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };

    private void setWebView(String url) {
        try {
            lessonsWebView.getSettings().setJavaScriptEnabled(true);
            lessonsWebView.getSettings().setUseWideViewPort(true);
            lessonsWebView.getSettings().setAllowFileAccess(true);
            lessonsWebView.getSettings().setSupportZoom(true);
            lessonsWebView.getSettings().setBuiltInZoomControls(true);
            lessonsWebView.getSettings().setDisplayZoomControls(false);
            lessonsWebView.canGoBack();
            lessonsWebView.loadUrl(url);
            lessonsWebView.setWebChromeClient(customWebChromeClient);
            lessonsWebView.setWebViewClient(new WebViewClient() {

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest interceptedRequest) {
                    String url = interceptedRequest.getUrl().toString();
                    // Log without the query, which carries the access token
                    Log.e("Loading URL 1- ", "" + interceptedRequest.getUrl().getPath());
                    if (url.equalsIgnoreCase(LESSON_LINK)) {
                        return getInitialResponse(url);
                    } else {
                        return super.shouldInterceptRequest(view, interceptedRequest);
                    }
                }


                @Override
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.equals(LESSON_LINK)) {
                        view.loadUrl(url);
                    } else {
                        if (url.endsWith(".pdf")) {
                            Intent request = new Intent(Intent.ACTION_VIEW);
                            request.setDataAndType(Uri.parse(url), "application/pdf");
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it.
                            request.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            try {
                                startActivity(request);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            loadCustomPage(url);
                        }
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Toast.makeText(view.getContext(), "The certificate authority is not trusted.", Toast.LENGTH_SHORT).show();
                    handler.cancel();
                    FirebaseCrashlytics.getInstance().log("SSL Error: " + error.getPrimaryError());
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Shown at every page start, including reloads of the lesson URL.
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The pending scroll runs first, and then its stored values are reset. The
                    // dialog is dismissed in both the normal and the failure path so it never
                    // stays on screen.
                    try {
                        scrollToPost();
                        setScrollPostValues("0", "0");
                        if (!HomeActivity.isForumInHome) {
                            showHeaderBackMenu();
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }

                // A blocking execute is acceptable because this runs on the interception thread.
                // Any failure returns null, and the WebView then loads the URL itself. The
                // response's content-encoding header is passed as the encoding, with utf-8 as its
                // default.
                private WebResourceResponse getInitialResponse(String url) {
                    try {
                        OkHttpClient httpClient = new OkHttpClient();
                        okhttp3.Response response = httpClient.newCall(new okhttp3.Request.Builder()
                                .url(url.trim())
                                .addHeader("accessToken", (String) Hawk.get("accessToken"))
                                .build()).execute();
                        return new WebResourceResponse(
                                getMimeType(url),
                                response.header("content-encoding", "utf-8"),
                                response.body().byteStream()
                        );
                    } catch (Exception ignore) {
                    }
                    return null;
                }

                // A fixed table handles common web assets, for example "app.js" gives
                // text/javascript. Other extensions fall back to MimeTypeMap, which yields null
                // when nothing maps.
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
                        }
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                    return type;
                }
            });

            lessonsWebView.setOnKeyListener((view, keyCode, event) -> {
                // Both key down and key up arrive, so acting only on ACTION_UP fires once per
                // press. Returning true consumes the key; the page handles going back through
                // backButtonPressed, and the bottom navigation is restored.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    invokeJavaScriptCode("backButtonPressed()");
                    if (getActivity() != null) {
                        HomeActivity activity = (HomeActivity) getActivity();
                        activity.showBottomNavigation();
                    }
                    return true;
                }
                return false;
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void createBottomSheetDialog() {
        try {
            // Titles and icons are parallel arrays, and their index is the pos passed to
            // onItemClick.
            String image_titles[] = {CAMERA, VIDEO, GALLERY};

            Integer images[] = {R.drawable.upload_camera, R.drawable.upload_video, R.drawable.upload_photo};
            //Create a BottomSheetDialog
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            //Cancel BottomSheetDialog on outside touch
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            //Inflate
            final View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_vid, null);
            RecyclerView recyclerView = view.findViewById(com.galtelio.calendly.R.id.recyclerView);

            TextView disclaimerText = view.findViewById(com.galtelio.vod.R.id.disclaimer_text);
            View divider = view.findViewById(com.galtelio.vod.R.id.divider_id);

            disclaimerText.setVisibility(View.VISIBLE);
            disclaimerText.setText(getActivity().getResources().getString(R.string.upload_photo_video_text));

            divider.setVisibility(View.VISIBLE);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new FileUploadBottomSheetAdapter(getActivity(), image_titles, images,
                    new FileUploadBottomSheetAdapter.ItemListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // Dialog dismissal delivers its listener through a posted message, so
                            // isSelected is already true by the time the listener checks it.
                            if (mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                            }
                            if (pos == 0) {
                                //Open a Camera
                                try {
                                    isSelected = true;
                                    photoCameraIntent();
                                } catch (Exception i) {
                                    i.printStackTrace();
                                    uploadMessage = null;
                                }
                            } else if (pos == 1) {
                                //Open a Video
                                try {
                                    isSelected = true;
                                    Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    getActivity().startActivityForResult(videoIntent, VIDEO_CHOOSER_CODE);
                                } catch (Exception i) {
                                    i.printStackTrace();
                                    uploadMessage = null;
                                }
                            } else if (pos == 2) {
                                //Open a Gallery
                                try {
                                    isSelected = true;
                                    // The WebView's own intent is widened to any type and then
                                    // limited to video and image through EXTRA_MIME_TYPES.
                                    Intent intent = mFileChooserParams.createIntent();
                                    intent.setType("*/*");
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
                                    getActivity().startActivityForResult(intent, FILE_CHOOSER_CODE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    uploadMessage = null;
                                }
                            }
                        }
                    }));
            mBottomSheetDialog.setContentView(view);
            //Show the Bottom Sheet Dialog
            showBottomSheetDialog();
            //dismiss event
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the sheet without choosing, by back or an outside touch, cancels the
                    // pending upload. Clearing the field lets the next request build a fresh
                    // sheet.
                    mBottomSheetDialog = null;
                    if (!isSelected) {
                        cancelUpload();
                    }

                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
            // On any failure while building the sheet, the pending callback is dropped.
            uploadMessage = null;
        }
    }


    /**
     * insertImage writes the bitmap into the shared image collection and returns its content Uri
     * as a string, titled "IMG_" followed by the current time. A failure here reaches the caller's
     * catch, which cancels the upload.
     */
    private Uri getImageUri(Context context,
                            Bitmap bitmap) {
        Date d = new Date();
        new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(d);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.
                insertImage(context.getContentResolver(), bitmap, "IMG_" +
                        Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    /**
     * Uses the WebView's own intent, so the page's accept types, PDF here, drive the picker.
     */
    private void readFdf() {
        try {
            Intent intent = mFileChooserParams.createIntent();
            getActivity().startActivityForResult(intent, FILE_CHOOSER_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            uploadMessage = null;
        }
    }

    /**
     * Safe to call repeatedly: it notifies the WebView only when a callback is pending and then
     * clears it.
     */
    private void cancelUpload() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * A new dialog is built before every call, so in practice this always shows it.
     */
    private void showBottomSheetDialog() {
        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        } else {
            mBottomSheetDialog.hide();
        }
    }

    /**
     * When the permission is missing, it requests it with code 1001 and returns false; the flow
     * continues in onRequestPermissionsResult.
     */
    private boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1001);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The caller picks the request code, so the result shows which flow asked: 1003 for PDF and
     * 1004 for media.
     */
    private boolean isWriteStoragePermissionGranted(int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    private boolean isReadStoragePermissionGranted(int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Only the first grant result is examined. Codes 1002 and 1003 resume the PDF picker, codes
     * 1001, 1004 and 1005 open the media sheet, and a denial or any other code cancels the pending
     * upload.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode == 1002 || requestCode == 1003) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readFdf();
        } else if ((requestCode == 1004 || requestCode == 1005 || requestCode == 1001) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createBottomSheetDialog();
        } else {
            cancelUpload();
        }
    }

    private void hideKeyboardAfterDelay(HomeActivity activity) {
        // new Handler() binds to the calling thread's looper, so this must be called on the main
        // thread. The keyboard is hidden 100 ms later.
        new Handler().postDelayed(() -> {
            if (activity != null) {
                ApplicationClass.hideKeyboard(activity);
            }
        }, 100);
    }

    /**
     * From Android N on, a FileProvider content Uri is used, because file Uris cannot be shared
     * with other apps there; older versions pass the file Uri directly. Nothing is launched when
     * the file could not be created or no camera app resolves.
     */
    private void photoCameraIntent() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                filePathImageCamera = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (filePathImageCamera != null) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getContext(),
                                        "com.zalvenex.app.provider", filePathImageCamera));
                        getActivity().startActivityForResult(cameraIntent, CAMERA_CHOOSER_CODE);
                    }
                } else {
                    if (filePathImageCamera != null) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePathImageCamera));
                        getActivity().startActivityForResult(cameraIntent, CAMERA_CHOOSER_CODE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createTempFile inserts random digits between the prefix and ".jpg", so two captures in the
     * same second still get distinct files in the app-specific pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        //To get the File for camera image
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.d("error", "failed to create directory");
        }

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * A missing orientation tag counts as normal, and a read failure leaves exif null; both give
     * 0, meaning no rotation.
     */
    private static int getImageRotation(File imagePath) {
        int rotation = 0;
        ExifInterface exif = null;
        int orientation = 0;
        try {
            exif = new ExifInterface(imagePath.getPath());
            orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif == null) {
            return 0;
        } else {
            rotation = exifToDegrees(orientation);
        }
        return rotation;
    }

    /**
     * Only the pure rotations are mapped. Flipped or transposed orientations fall through to 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        else {
            return 0;
        }
    }

    /**
     * Returns a new bitmap with filtering on. For example, a 4000x3000 image rotated by 90 becomes
     * 3000x4000.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.preRotate(rotationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Runs asynchronously through Retrofit, and failures are ignored. A 200 or 201 status always
     * posts the count on EventBus, and a count of 0 also clears the system notifications.
     */
    private void getNotificationCount() {
        Call<JsonObject> call = ApiClient.getClientForProfile().create(ApiInterface.class).getNotificationCount();
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject jsonObject = response.body();
                    int statusCode = Integer.parseInt(jsonObject.get("statusCode").toString());
                    if (statusCode == 200 || statusCode == 201) {
                        try {
                            // Push notification
                            int getNotificationCount = jsonObject.get("notificationCount").getAsInt();
                            if (getNotificationCount == 0) {
                                resetBadgeCounterOfPushMessages();
                            }
                            EventBus.getDefault().post(new NotificationCountEvent(getNotificationCount));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * The JSON is parsed into an action and a payload, and nothing happens when the fragment has
     * no activity. Only JsonSyntaxException is caught, so other exceptions from a handler
     * propagate.
     */
    private void makeNativeMethodCall(String jsonData) {
        System.out.println("ooooooooo JS message: " + jsonData);
        try {
            LessonWebViewJavascriptData javascriptData = new Gson().fromJson(jsonData, LessonWebViewJavascriptData.class);
            HomeActivity activity = null;
            if (getActivity() != null) {
                activity = (HomeActivity) getActivity();
            }
            if (activity == null) {
                return;
            }

            switch (javascriptData.getAction()) {
                case "open_browser": {
                    // The payload is treated as a PDF URL and shown in an external viewer, outside
                    // the back stack.
                    Intent request = new Intent(Intent.ACTION_VIEW);
                    request.setDataAndType(Uri.parse(javascriptData.getPayload()), "application/pdf");
                    request.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(request);
                    break;
                }
                case "open_lesson_paywall": {
                    // Started from the fragment, so the result comes back to onActivityResult here
                    // with paymentSucceeded.
                    startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_FOR_PAYMENT_RESPONSE);
                    break;
                }
                case "select_from_swing_locker": {
                    // The result is expected to carry library_video_id, which is then passed to
                    // the page.
                    startActivityForResult(new Intent(activity, HomeActivityLib.class)
                            .putExtra("selectVid", true)
                            .putExtra("isLessonSelected", true), REQUEST_FOR_LESSON_ID);
                    break;
                }
                case "enable_landscape": {
                    // SENSOR lets the screen rotate freely, while NOSENSOR below ignores the
                    // sensor.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                }
                case "disable_landscape": {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    break;
                }
                case "hide_tab_bar": {
                    activity.hideBottomNavigation();
                    hideKeyboardAfterDelay(activity);
                    break;
                }
                case "show_tab_bar": {
                    activity.showBottomNavigation();
                    break;
                }
                case "show_more_tab": {
                    // Hands the request to the activity's own back handling.
                    activity.onBackPressed();
                    break;
                }
                case "update_notification_badge": {
                    getNotificationCount();
                }
            }
        } catch (JsonSyntaxException js) {
            js.printStackTrace();
        }
    }

    /**
     * cancelAll removes every notification this app has posted, which also clears the launcher
     * badge that they drive; it runs only on Android M and later.
     */
    private void resetBadgeCounterOfPushMessages() {
        if (getActivity() != null) {
            NotificationManager notificationManager = (NotificationManager) ((HomeActivity) getActivity()).getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null) {
                notificationManager.cancelAll();
            }
        }
    }
}
