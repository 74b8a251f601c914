/*
 * Full-screen player that streams a video from the "path" extra in a VideoView, with an optional
 * thumbnail shown until playback starts. onCreate binds the views and reads the extras, then
 * starts streaming only when the path is non-blank. When the player is prepared, the loading
 * overlay stays up for about two seconds while playback starts; reaching the end of the video
 * closes the screen. The close button finishes the activity, and the play button restarts playback
 * and hides the thumbnail and play overlay.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.galtelio.personalrequest.R;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    private VideoView videoPreview;
    private ImageView btnCross;
    private ImageView imagePlayPause;
    private boolean playbackFlag;
    private ImageView imagePreview;
    private String key;
    private String pathVideo;
    private RelativeLayout loadingLayout;
    private RelativeLayout playPauseLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_req);
        // Views must be bound first because getIntentData writes into imagePreview.
        findViews();
        getIntentData();
        // With a null or blank path nothing is streamed, so only the thumbnail (if any) and the
        // close button remain usable.
        if(!TextUtils.isEmpty(pathVideo) && pathVideo.trim().length() > 0){
            videoStreaming();
        }

        videoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playing to the end closes the activity instead of leaving a finished frame on
                // screen.
                finish();
                playPauseLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void videoStreaming() {
        btnCross.setVisibility(View.VISIBLE);
        // The loading overlay covers the time until the player reports it is prepared.
        loadingLayout.setVisibility(View.VISIBLE);
        try {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoPreview);
            Uri videoUri = Uri.parse(pathVideo);
            videoPreview.setMediaController(mediaController);
            videoPreview.setVideoURI(videoUri);
            videoPreview.requestFocus();
        } catch (Exception e) {
            loadingLayout.setVisibility(View.GONE);

        }
        // The listener is attached after the URI is set; playback starts from here, so nothing
        // plays before the source is ready.
        videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showCustomAlert();
                startVideo();
            }
        });
    }

    private void showCustomAlert() {
        // Runs for 2000 ms with 1000 ms ticks: onTick fires at about 0 s and 1 s and keeps the
        // overlay visible, then onFinish hides it at about 2 s.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                loadingLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    private void setImage(String mediaThumbnail, ImageView imagePreview) {
        Picasso.with(this)
                .load(mediaThumbnail)
                .into(imagePreview);
    }

    /**
     * The "key_msg" extra chooses how the "thumb" extra is shown: "image_preview" loads it
     * straight as a URI, any other non-empty key loads it through Picasso, and no key loads it
     * through setImage and also toggles visibility.
     */
    private void getIntentData() {
        pathVideo = getIntent().getStringExtra("path");
        key = getIntent().getStringExtra("key_msg");
        String thumb= getIntent().getStringExtra("thumb");
        if (key !=null && key.length()>0) {
            // Matching ignores case, so "IMAGE_PREVIEW" takes the same branch.
            if(key.equalsIgnoreCase("image_preview")) {
                if(!TextUtils.isEmpty(thumb) && thumb.trim().length() > 0){

                    imagePreview.setImageURI(Uri.parse(thumb));
                }
            }
            else {

                if(!TextUtils.isEmpty(thumb) && thumb.trim().length() > 0){
                    Picasso.with(this).load(thumb).into(imagePreview);
                }
            }

        } else {
            // Only this no-key branch hides the preview when the thumbnail is blank; in the keyed
            // branches a blank thumb leaves the view's visibility as the layout set it.
            if(!TextUtils.isEmpty(thumb) && thumb.trim().length() > 0){
                imagePreview.setVisibility(View.VISIBLE);
                setImage(thumb, imagePreview); }
            else {
                imagePreview.setVisibility(View.GONE);
            }
        }
    }

    private void findViews() {
        videoPreview = (VideoView) findViewById(R.id.video_preview);
        btnCross = (ImageView) findViewById(R.id.btn_cross);
        imagePlayPause = (ImageView) findViewById(R.id.image_play_pause);
        imagePreview = (ImageView) findViewById(R.id.image_preview);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        playPauseLayout = (RelativeLayout) findViewById(R.id.play_pause_layout) ;
        imagePlayPause.setOnClickListener(this);
        btnCross.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_cross) {
            finish();
        } else if (viewId == R.id.image_play_pause) {
            startVideo();
        }
    }

    /**
     * Also serves as the prepared-callback step, so automatic start and a manual play tap both
     * hide the thumbnail and the play overlay.
     */
    public void startVideo() {
        videoPreview.start();
        imagePreview.setVisibility(View.GONE);
        playPauseLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * On Configuration change.
     *
     * @param newConfig Configuration object.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }


}
