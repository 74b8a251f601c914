/*
 * Shows the video passed in by the caller and lets the user tag it with one sublabel per category
 * before returning both to the caller. onCreate reads the intent extras, then findViews wires the
 * views, loads the video through setVideo and, when getCategoryVisibility() is true, fetches the
 * category list from the server into the adapter. Tapping a category opens SubFilterActivity, and
 * the chosen sublabel comes back through onActivityResult into selectedIdName, keyed by the
 * category's row position. The retake button offers a bottom sheet to replace the video from the
 * library, the gallery or a recording. Clips longer than the limit stored in Hawk (25 seconds when
 * unset) go through TrimmerActivity before they are shown.
 */
package com.galtelio.personalrequest.ui.request;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.response.CategoryItemData;
import com.galtelio.personalrequest.network.response.LabelsData;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalrequest.util.BitmapUtils;
import com.galtelio.personalvideo.videolibrary.HomeActivityLib;
import com.galtelio.personalvideo.videolibrary.TrimmerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import life.knowledge4.videotrimmer.utils.FileUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick method handles every button that findViews
 * registers, telling them apart by view id.
 */
public class SelectVideoCategoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code given to requestPermissions for CAMERA; onRequestPermissionsResult compares it
     * with the request code it receives and reopens the camera when the permission is granted.
     */
    private static final int CAMERA_PERMISSION = 4678;
    /**
     * Request code for the WRITE_EXTERNAL_STORAGE request; a grant under this code triggers no
     * follow-up action, while a denial shows the same toast as a camera denial.
     */
    private static final int PERMISSION_RQ = 899;
    /**
     * Request code for the still-photo capture started by openCamera; its onActivityResult branch
     * checks only mediaPath, not the result code.
     */
    private static final int CAMERA_PIC_REQUEST = 1993;
    /**
     * Request code for the system video picker; its result is resolved to a file path through
     * getPath.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 1991;
    /**
     * Request code for HomeActivityLib; its result intent is passed straight back to this screen's
     * caller.
     */
    private static final int REQUEST_FOR_MY_LIBRARY = 5769;

    private RecyclerView filterCategoryList;
    private FilterAdapter filterAdapter;
    private ArrayList<LabelsData> labelList;
    /**
     * Output file path for the camera photo: set by openCamera, then replaced by the scaled
     * image's path in handleCameraResult.
     */
    private String mediaPath;

    RelativeLayout playvideoBtn, videoCategories;
    LinearLayout retakevideoBtn;
    TextView durationTv;
    /**
     * Request code for VideoRecordingActivity; a result code of 102 with a "path" extra carries
     * the new recording.
     */
    private final static int CAMERA_SCREEN_REQUEST = 2783;
    /**
     * Request code for PreviewActivity; it shares the result-code-102 branch with the recording
     * screen.
     */
    private final static int PREVIEV_SCREEN_REQUEST = 237;
    /**
     * Backing list of the category adapter. Its indexes are the row positions used as keys in
     * selectedIdName and as position_clicked.
     */
    ArrayList<LabelsData> labelsData;
    private static boolean isBallTrajectory = false;
    private static boolean isBallFlight = false;
    private static boolean isClubUsed = false;
    private static boolean isReset = true;
    RoundedImageView thumbimg;

    /**
     * Screen size in pixels, captured in onCreate and used as the target size when the camera
     * photo is scaled.
     */
    private int heightScreen;
    private int widthScreen;
    private TextView textSave;
    /**
     * Bottom-sheet option labels: three entries normally, two when fromConversation is set.
     */
    private String[] items;
    /**
     * Path of the current video. Recording, preview, gallery and trimmer results replace it, and
     * onSaveCategory returns it.
     */
    private String videopath;
    private boolean isForCategoryEdit;
    /**
     * Set to null by the dismiss listener, so onItemClick only dismisses a dialog that is still
     * showing.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Created only on the pre-Q branch of setVideo; onDestroy stops and releases it.
     */
    SimpleExoPlayer exoPlayer;
    PlayerView exoPlayerView;
    /**
     * Maps a category row position to the name of its chosen sublabel; getLabelsKey copies keys 0
     * to 3 into the saved result.
     */
    Map<Integer, String> selectedIdName = new HashMap<>();
    private String[] labelArray = new String[4];
    /**
     * Row of the category last opened in SubFilterActivity; the request-200 result is applied to
     * this row of labelsData.
     */
    private int position_clicked = 0;
    /**
     * Hides the library option in the bottom sheet; onItemClick shifts positions to compensate.
     */
    private boolean fromConversation = false;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labels_req);

        // Screen dimensions are read once here and later passed to BitmapUtils.scaleImage.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        widthScreen = displayMetrics.widthPixels;
        heightScreen = displayMetrics.heightPixels;

        // The extras must be read before findViews, because findViews calls setVideo, which reads
        // videopath.
        if (getIntent() != null) {
            isForCategoryEdit = getIntent().getBooleanExtra("for_edit_category", false);
            labelArray = getIntent().getStringArrayExtra("array_category");
            videopath = getIntent().getStringExtra("videopath");
            fromConversation = getIntent().getBooleanExtra("fromConversation",false);
        }
        findViews();
        // items is built after findViews. This works because items is only read when the retake
        // button opens the bottom sheet.
        if (fromConversation){
            items = new String[]{getString(R.string.upload_from_gallery),
                    getString(R.string.record_video)};
        }else {
            items = new String[]{getString(R.string.upload_from_my_library),
                    getString(R.string.upload_from_gallery),
                    getString(R.string.record_video)};
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // exoPlayerView is assigned only in initExoplayer, so on API 29 and later this block is
        // skipped. Otherwise the thumbnail replaces the player and playback is paused.
        if (exoPlayerView != null){
            exoPlayerView.setVisibility(View.GONE);
            thumbimg.setVisibility(View.VISIBLE);
            if(exoPlayer!=null)
            {
                if(exoPlayer.isPlaying())
                    exoPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player is set to null after release, so no later call reaches a released instance.
        if(exoPlayer!=null)
        {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
        }
        super.onDestroy();
    }

    /**
     * Binds the views and creates the category adapter over an empty list. It then shows the video
     * and registers the click handlers. The category panel starts INVISIBLE and becomes visible
     * only when getCategoryVisibility() is true, which is also when the server fetch is started.
     */
    private void findViews() {
        ImageView btnCancel = findViewById(R.id.btn_cross);
        TextView textCancel = findViewById(R.id.textCancel);
        textSave = findViewById(R.id.textSave);
        thumbimg = this.<RoundedImageView>findViewById(R.id.thumbImage);
        durationTv = this.<TextView>findViewById(R.id.videolengthtv);
        playvideoBtn = this.<RelativeLayout>findViewById(R.id.playVideoBtn);
        retakevideoBtn = this.<LinearLayout>findViewById(R.id.retakeVideoBtn);
        filterCategoryList = findViewById(R.id.filterCategoryList);
        videoCategories = findViewById(R.id.videoCategories);
        videoCategories.setVisibility(View.INVISIBLE);

        // The adapter starts on this empty list; getCategoryItem later replaces the reference and
        // hands the new list to the adapter through notifyData.
        labelsData = new ArrayList<>();
        filterAdapter = new FilterAdapter(this, labelsData,new FilterAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Negative positions are ignored, so labelsData.get is only called with a
                // non-negative index.
                if (position >= 0){
                    position_clicked = position;
                    // The row is remembered before launching, and request code 200 routes the
                    // returned choice to the matching branch of onActivityResult.
                    Intent intent = new Intent(SelectVideoCategoryActivity.this, SubFilterActivity.class);
                    intent.putExtra("category_name",labelsData.get(position).name);
                    intent.putExtra("subcategory_list",labelsData.get(position).labels);
                    startActivityForResult(intent,200);
                }

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        filterCategoryList.setLayoutManager(layoutManager);
        filterCategoryList.setItemAnimator(new DefaultItemAnimator());

        filterCategoryList.setAdapter(filterAdapter);

        setVideo();
        btnCancel.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        textSave.setOnClickListener(this);
        playvideoBtn.setOnClickListener(this);
        retakevideoBtn.setOnClickListener(this);
        if (getCategoryVisibility()){
            getCategoryItem();
            videoCategories.setVisibility(View.VISIBLE);
        }

    }

    /**
     * On API 29 and later it draws an 800x800 thumbnail into thumbimg; on older versions it shows
     * an inline ExoPlayer instead. Either way it then writes the clip length as m:ss. A null,
     * empty or blank path shows the placeholder and a toast. An exception anywhere in the outer
     * block also shows the placeholder.
     */
    public void setVideo() {
        try
        {
            // isEmpty rejects null and ""; the trim check also rejects a whitespace-only path such
            // as "   ".
            if(!TextUtils.isEmpty(videopath) && videopath.trim().length() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // createVideoThumbnail(File, Size, CancellationSignal) exists only from API
                    // 29, which is why the version check picks this branch.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(new File(videopath), new Size(800, 800), null);
                    try {
                        // Each call writes a new JPEG temp file into the cache directory. Picasso
                        // then loads that file's URI, fitted and center-cropped into thumbimg.
                        File file = File.createTempFile("temp_file_name", ".jpg", getCacheDir());
                        Uri uri = Uri.fromFile(file);
                        OutputStream out = getContentResolver().openOutputStream(uri);
                        thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        Picasso.with(this).load(uri).placeholder(R.drawable.dummy_placeholder)
                                .error(R.drawable.dummy_placeholder).fit().centerCrop().into(thumbimg);
                    } catch (Exception e) {
                        // A thumbnail failure is only logged; the duration label is still set
                        // afterwards.
                        Log.e("LoadBitmapByPicasso", e.getMessage());
                    }
                } else {
                    initExoplayer();
                }
                durationTv.setText(getVideoDuration(videopath));
            }else{
                Picasso.with(this).load(R.drawable.dummy_placeholder)
                        .error(R.drawable.dummy_placeholder).fit().into(thumbimg);
                Toast.makeText(this, "Video URL is not valid", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e) {
            Picasso.with(this).load(R.drawable.dummy_placeholder).fit().centerCrop().into(thumbimg);
            e.printStackTrace();
        }
    }

    /**
     * Swaps the thumbnail for the player view, releases any earlier player and builds a new one.
     * It then prepares a progressive source over the local file and leaves it paused. Any
     * exception restores the thumbnail and hides the player view.
     */
    private void initExoplayer() {
        exoPlayerView = this.<PlayerView>findViewById(R.id.idExoPlayerVIew);
        exoPlayerView.setVisibility(View.VISIBLE);
        thumbimg.setVisibility(View.GONE);
        try {
            if (exoPlayer != null) {
                exoPlayer.release();
            }
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            File videoFile = new File(videopath);
            Uri videoFileUri = Uri.fromFile(videoFile);
            // The data source is opened here so that getUri() below returns the file URI recorded
            // by this open; the media item is built from that value.
            DataSpec videoDataSpec = new DataSpec(videoFileUri);
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                fileDataSource.open(videoDataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            // The factory returns the same already-opened FileDataSource on every call.
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            };
            MediaSource audioSource = new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory())
                    .createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));
            exoPlayerView.setPlayer(exoPlayer);
            exoPlayer.prepare(audioSource);
            // The player is prepared but left paused, so nothing plays until playback is started
            // on the player view.
            exoPlayer.setPlayWhenReady(false);
        }catch (Exception e){
            exoPlayerView.setVisibility(View.GONE);
            thumbimg.setVisibility(View.VISIBLE);
            Log.e("TAG", "Error : " + e.toString());
        }
    }

    /**
     * Inserts the bitmap into the MediaStore images collection, titled "IMG_" plus the current
     * time, and parses the returned location string as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    /**
     * Reads the length in milliseconds through MediaPlayer and formats it as whole minutes and
     * zero-padded seconds. For 83,500 ms, toMinutes gives 1 and toSeconds gives 83, so the seconds
     * are 83 − 60 = 23 and the result is "1:23".
     */
    public String getVideoDuration(String videoPath) {
        final MediaPlayer mp = MediaPlayer.create(this, Uri.parse(videoPath));
        int duration = mp.getDuration();
        mp.release();  // release the media player
        String str =
                String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        return str;
    }

    /**
     * Formats milliseconds as HH:MM:SS, or MM:SS when the hour is zero. For 3,725,000 ms there are
     * 3725 seconds, giving second 5, minute 2 and hour 1, so the result is "01:02:05". For 65,000
     * ms the result is "01:05". Hours wrap at 24, so 25 hours prints as "01:…".
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * Shows a progress dialog and enqueues the category request. On success each category loses
     * its first sublabel named "All", in any case, and the adapter is refreshed. Otherwise a
     * toast, or a snackbar when there is no response, reports the error. Both callbacks hide the
     * dialog.
     */
    private void getCategoryItem(){
        Alert.showProgressDialog(this, null, getString(R.string.please_wait_text),null);
        RequestController.getInstance(this)
                .createService(AuthWebServices.class)
                .getCategoryItemData()
                .enqueue(new BaseCallback<CategoryItemData>(this){
                    @Override
                    public void onSuccess(CategoryItemData categoryItem) {
                        try {
                            if (null != categoryItem && categoryItem.isSuccess()) {
                                // The list reference is replaced here, so position_clicked and
                                // selectedIdName index into the server's list from now on.
                                labelsData = categoryItem.labels;
                                // Adapter changes are posted to the main thread through
                                // runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (labelsData != null && labelsData.size() > 0){
                                            for (int j = 0;j<labelsData.size();j++){
                                                for (int i = 0;i<labelsData.get(j).labels.size();i++){
                                                    // The break right after the removal stops the loop
                                                    // on the shifted list, so at most one "All" entry is
                                                    // removed per category.
                                                    if (labelsData.get(j).labels.get(i).name.equalsIgnoreCase("All")){
                                                        labelsData.get(j).labels.remove(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        filterAdapter.notifyData(labelsData);
                                    }
                                });

                            } else {
                                // Uses the server's message when present; a null response object
                                // or an empty message falls back to the network_error string.
                                Alert.showToast(getApplicationContext(), (categoryItem == null || TextUtils.isEmpty(categoryItem.getMessage()))
                                        ? getString(R.string.network_error) : categoryItem.getMessage());
                            }
                            // The dialog is hidden right after the UI update is posted, not after
                            // it has run.
                            Alert.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Call<CategoryItemData> call, Response<CategoryItemData> response) {
                        try {
                            if (null != response) {
                                // parseError turns the error response into a BaseResponse whose
                                // message is appended to "Server Error :".
                                BaseResponse error = RequestController.getInstance(SelectVideoCategoryActivity.this).parseError(response);
                                Alert.showToast(getApplicationContext(), "Server Error :" + error.getMessage());
                            } else {
                                // With no response at all, a snackbar shows the net_error string
                                // instead of a toast.
                                Alert.showSnackBar(SelectVideoCategoryActivity.this, getString(R.string.net_error));
                            }
                            Alert.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the cross icon and the Cancel text go through the same confirmation dialog.
        if (id == R.id.btn_cross) {
            onCanceledCategory();

        } else if (id == R.id.textCancel) {
            onCanceledCategory();

        } else if (id == R.id.textSave) {
            onSaveCategory();

        }else if (id == R.id.playVideoBtn) {
            // The preview's result returns under PREVIEV_SCREEN_REQUEST and is handled like a new
            // recording when its result code is 102.
            Intent intent = new Intent(SelectVideoCategoryActivity.this, PreviewActivity.class);
            intent.putExtra("path", videopath);
            intent.putExtra("key_msg", "create");
            startActivityForResult(intent,PREVIEV_SCREEN_REQUEST);
        }else if (id == R.id.retakeVideoBtn){
            showBottomSheetDialog();
        }
    }

    /**
     * Asks for confirmation. "Yes" finishes with RESULT_CANCELED and an empty intent, and "No"
     * only dismisses the dialog.
     */
    private void onCanceledCategory() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.do_you_proceed);
        alertDialog.setPositiveButton(R.string.text_proceed_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                });

        alertDialog.setNegativeButton(R.string.text_proceed_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // The buttons are styled after show(), because AlertDialog creates its buttons when the
        // dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Returns RESULT_OK with the four-slot label array, the current video path and the video
     * string under the item_selected key.
     */
    private void onSaveCategory() {

        Intent intent = new Intent();
        intent.putExtra("labels_key", getLabelsKey());
        intent.putExtra("videopath", videopath);
        intent.putExtra(getString(R.string.item_selected), getString(R.string.video));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a four-slot array where slot n holds the sublabel chosen for category row n. Keys
     * outside 0 to 3 are skipped, and rows with no choice stay null. For example, {1: "Driver", 5:
     * "X"} gives [null, "Driver", null, null].
     */
    public String[] getLabelsKey() {
        String[] labelsKey = new String[4];
        if (selectedIdName != null) {
            for (int key : selectedIdName.keySet()) {
                if (key == 0){
                    labelsKey[key] = selectedIdName.get(key);
                }else if (key == 1){
                    labelsKey[key] = selectedIdName.get(key);
                }else if (key == 2){
                    labelsKey[key] = selectedIdName.get(key);
                }else if (key == 3){
                    labelsKey[key] = selectedIdName.get(key);
                }
            }
        }
        return labelsKey;
    }

    /**
     * Refuses files with no readable duration by showing a snackbar. Otherwise it opens
     * TrimmerActivity with request code 1987, and the trimmed path comes back in the "videopath"
     * extra.
     */
    private void startTrimActivity(String filePath) {

        File file = new File(filePath);
        // A true result here means the file is unusable; validateVideoFile returns true when the
        // duration metadata is missing.
        boolean result =  validateVideoFile(file);
        if(result)    {
            Alert.showSnackBar(this, getString(R.string.file_invalid_text));
            return;
        }
        Uri uri = Uri.fromFile(file);

        Intent intent = new Intent(this, TrimmerActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(this, uri));
        startActivityForResult(intent, 1987);
    }

    private long getSelectedVideoLength() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource( videopath);
        String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (TextUtils.isEmpty(durationText)) {
            // An unknown length is routed to startTrimActivity, whose validation rejects the file.
            return Long.MAX_VALUE;
        }
        long duration = Long.parseLong(durationText);
        // Integer division truncates to whole seconds, so a 25,900 ms clip counts as 25 and passes
        // a limit of 25.
        duration = duration / 1000;
        return duration;
    }

    /**
     * Returns true when the file's duration metadata is empty or missing, and false when a
     * duration can be read.
     */
    public boolean validateVideoFile(File filePath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this, Uri.fromFile(filePath));
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return TextUtils.isEmpty(duration);
    }

    /**
     * The branches are separate if statements rather than an else-if chain, so each is checked on
     * every result. They are keyed by request code, and only the camera-photo branch ignores the
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == CAMERA_SCREEN_REQUEST)|| (requestCode == PREVIEV_SCREEN_REQUEST)) {
            // Only result code 102 carrying a "path" extra counts as a new video from the
            // recording or preview screen.
            if (data != null && resultCode == 102) {
                videopath = data.getStringExtra("path");

                long selectedVideoDuration = getSelectedVideoLength();
                // The limit in seconds comes from Hawk, or is 25 when nothing is stored. A
                // 40-second clip exceeds it and goes to the trimmer; a 25-second clip does not and
                // is shown directly.
                int maximumDuration = Hawk.get("VIDEO_TRIM_LIMIT", 25);
                if (selectedVideoDuration > maximumDuration) {
                    startTrimActivity(videopath);
                } else {
                    setVideo();
                }
            }
        }

        // 1987 is the request code used by startTrimActivity; the trimmed clip replaces the
        // current video and is shown.
        if (resultCode == RESULT_OK && requestCode == 1987 && data != null) {
            videopath = data.getStringExtra("videopath");
            setVideo();
        }

        if (resultCode == RESULT_OK && data != null){
            // Applies a sublabel choice to the row in position_clicked, but only if the returned
            // category name matches that row, ignoring case. The matching sublabel is marked
            // selected and recorded in selectedIdName, and every other sublabel in the row is
            // deselected.
            if (requestCode == 200){
                String rcvCategory = data.getStringExtra("category_name");
                String rcvSubCategory = data.getStringExtra("sub_category_name");
                if (rcvCategory != null && rcvSubCategory != null){
                    if (rcvCategory.equalsIgnoreCase(labelsData.get(position_clicked).name)){
                        if (rcvSubCategory != null){
                            for (int i = 0;i<labelsData.get(position_clicked).labels.size();i++){
                                if (rcvSubCategory.equalsIgnoreCase(labelsData.get(position_clicked).labels.get(i).name)){
                                    labelsData.get(position_clicked).labels.get(i).isSelected = true;
                                    selectedIdName.put(position_clicked,labelsData.get(position_clicked).labels.get(i).name);
                                }else {
                                    labelsData.get(position_clicked).labels.get(i).isSelected = false;
                                }
                                // An empty sub_category_name deselects every sublabel in the row
                                // and stores "" for it, so getLabelsKey returns "" in that slot
                                // rather than null.
                                if (TextUtils.isEmpty(rcvSubCategory)){
                                    labelsData.get(position_clicked).labels.get(i).isSelected = false;
                                        selectedIdName.put(position_clicked,"");
                                }
                            }
                            filterAdapter.notifyData(labelsData);
                        }
                    }
                }
                for (int j = 0; j<labelsData.size();j++){
                    for (int k = 0; k<labelsData.get(j).labels.size();k++){
                        if (j == 0) {
                            if (labelsData.get(j).labels.get(k).isSelected) {
                                break;
                            }
                        }else if (j == 1){
                            if (labelsData.get(j).labels.get(k).isSelected) {
                                break;
                            }
                        }else if (j == 2){
                            if (labelsData.get(j).labels.get(k).isSelected) {
                                break;
                            }
                        }else if (j == 3){
                            if (labelsData.get(j).labels.get(k).isSelected) {
                                break;
                            }
                        }
                    }
                }


            }else if (requestCode == REQUEST_FOR_MY_LIBRARY) {
                // The library's own result intent is passed back to the caller, tagged with the
                // swing_library string, and the screen finishes.
                data.putExtra(getString(R.string.item_selected), getString(R.string.swing_library));
                setResult(RESULT_OK, data);
                finish();

            } else if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                // The result is set here without finishing. A later save or cancel replaces it,
                // since both call setResult again.
                data.putExtra(getString(R.string.item_selected), getString(R.string.phone_gallery));
                setResult(RESULT_OK, data);
                videopath = getPath(data.getData());
                // The resolved path is also stored in ConversationFragment's static
                // selectedVideoPath field before the length check.
                ConversationFragment.selectedVideoPath = videopath;
                long selectedVideoDuration = getSelectedVideoLength();

                int maximumDuration = (int) Hawk.get("VIDEO_TRIM_LIMIT", 25);

                if (selectedVideoDuration > maximumDuration) {
                    startTrimActivity(videopath);

                } else {
                    setVideo();
                }
            }


        }
        if (requestCode == CAMERA_PIC_REQUEST && null != mediaPath) {
            String imageUri = handleCameraResult();
            if (null != imageUri) {
                Intent intent = new Intent();
                intent.putExtra(getString(R.string.item_selected), getString(R.string.camera));
                intent.putExtra(getString(R.string.media_path), mediaPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * Builds a bottom sheet with the disclaimer, the divider and one row per entry in items.
     * Tapping a row dismisses the sheet and starts the matching screen for a result.
     */
    private void showBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_req, null);
        RecyclerView choiceRecyclerView = view.findViewById(R.id.recyclerView);
        TextView disclaimerTextView = view.findViewById(R.id.disclaimer_text);
        View dividerView = view.findViewById(R.id.divider_id);
        disclaimerTextView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        choiceRecyclerView.setHasFixedSize(true);
        choiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        choiceRecyclerView.setAdapter(new BottomSheetAdapter(this, items, new BottomSheetAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {

                if (mBottomSheetDialog != null)
                    mBottomSheetDialog.dismiss();

                // The library option is hidden when coming from a conversation
                if (fromConversation){
                    position++;
                }

                // After the shift, 0 is the library, 1 the gallery picker, 2 the recording screen
                // and 3 the still camera.
                if (position == 0) {
                    Intent intent = new Intent(SelectVideoCategoryActivity.this, HomeActivityLib.class);
                    intent.putExtra("selectVid", true);
                    intent.putExtra("isLessonSelected",true);
                    startActivityForResult(intent, REQUEST_FOR_MY_LIBRARY);
                } else if (position == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_TAKE_GALLERY_VIDEO);
                } else if (position == 2) {
                    Intent intent = new Intent(SelectVideoCategoryActivity.this,VideoRecordingActivity.class);
                    startActivityForResult(intent,CAMERA_SCREEN_REQUEST);
                } else if (position == 3) {
                    // When the permission is missing, the request is sent and the camera opens
                    // later from onRequestPermissionsResult.
                    if (isCameraPermissionGranted()) {
                        openCamera();
                    }
                }
            }
        }));

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Gets a fresh target path, asks the camera app to write the photo there through EXTRA_OUTPUT,
     * and keeps the path in mediaPath so the CAMERA_PIC_REQUEST branch can find it.
     */
    private void openCamera() {
        mediaPath = BitmapUtils.scaledImagePath();
        File file = new File(mediaPath);
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(captureIntent, CAMERA_PIC_REQUEST);
    }

    /**
     * On API 23 and later a missing permission triggers a request and returns false; the outcome
     * then arrives in onRequestPermissionsResult under CAMERA_PERMISSION.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
            return false;
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array means the request was interrupted, so nothing is done.
        if (grantResults.length == 0) {
            return;
        }
        // A denial under either request code shows the same video_will_be_saved toast.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.video_will_be_saved, Toast.LENGTH_LONG).show();
            return;
        }
        // A storage grant under PERMISSION_RQ ends here with no further action.
        if (CAMERA_PERMISSION == requestCode) {
            openCamera();
        }
    }


    private String handleCameraResult() {
        String imagePath = null;
        if (isPermissionGranted()) {
            mediaPath = BitmapUtils.scaleImage(getApplicationContext(), mediaPath,
                    widthScreen, heightScreen);
            if (null != mediaPath) {
                imagePath = "file:///" + mediaPath;
            }
        }
        return imagePath;
    }

    /**
     * Same pattern as isCameraPermissionGranted but for WRITE_EXTERNAL_STORAGE: it requests the
     * permission under PERMISSION_RQ and returns false when it is missing.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_RQ);
            return false;
        }
        return true;
    }
    /**
     * A null uri, or one without an authority, gives null. A uri with an authority is queried
     * through the content resolver and falls back to uri.getPath(). The cursor is closed in the
     * finally block even when a return happens inside the try.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getAuthority() != null) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The file path is read from the DATA column of the first row. With no row or
                    // no such column, the URI's own path is used instead.
                    int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    return dataIndex >= 0 ? cursor.getString(dataIndex) : uri.getPath();
                } else {
                    return uri.getPath();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
