/*
 * Screen that previews a recorded video file, passed as the "path" extra, and returns the user's
 * choice to the caller. It shows a loading overlay for one second, then builds an ExoPlayer that
 * reads the file through a FileDataSource and leaves it paused. The cross, retake and done
 * controls each finish with their own result code, and only done attaches the path and the
 * player's duration. Playback is paused in onPause, and the timer and player are released in
 * onDestroy.
 */
package com.galtelio.personalvideo.videolibrary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.galtelio.personalvideo.R;

import java.io.File;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result codes returned to the starting activity through setResult in setVideoData; the caller
     * tells close, done and retake apart by these values.
     */
    public static final int RESULT_RETAKE = 103, RESULT_DONE = 102, RESULT_FINISH = 104;
    SimpleExoPlayer exoPlayer;
    PlayerView exoPlayerView;
    private TextView textRetakeVideo, textDoneVideo;
    private String pathVideo;
    private ImageView btnCross;
    private RelativeLayout loadingLayout;
    private LinearLayout bottomLayout;
    final Handler handler = new Handler();
    private CountDownTimer loadingTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_vid);
        findViews();
        showLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is only paused here, not released, so it can resume when the screen returns;
        // release happens in onDestroy.
        if (exoPlayer != null && exoPlayer.isPlaying())
            exoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // Always make sure to release
        if (loadingTimer != null) {
            // Cancelling stops a pending onFinish from hiding views and building a player after
            // the activity is destroyed.
            loadingTimer.cancel();
            loadingTimer = null;
        }
        if (null != exoPlayer) {
            // The player is stopped and released, then nulled so that onPause and setVideoData
            // treat it as absent.
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        super.onDestroy();
    }

    private void findViews() {
        exoPlayerView = findViewById(R.id.idExoPlayerVIew);
        btnCross = findViewById(R.id.btn_cross);
        textRetakeVideo = findViewById(R.id.text_retake_video);
        textDoneVideo = findViewById(R.id.text_done_video);
        loadingLayout = findViewById(R.id.loading_layout);
        textRetakeVideo.setOnClickListener(this);
        textDoneVideo.setOnClickListener(this);
        btnCross.setOnClickListener(this);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // With the interval equal to the total, this works as a one-shot delay: onTick does
        // nothing, and onFinish fires once after 1000 ms on the main thread, where the overlay can
        // be hidden and the player attached to its view.
        loadingTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loadingLayout.setVisibility(View.GONE);
                initExoPlayer();
            }
        }.start();
    }

    private void initExoPlayer() {
        try {
            // If the extra is missing, new File(null) throws a NullPointerException after the
            // player is built but before it is attached or prepared; the outer catch only logs it.
            pathVideo = getIntent().getStringExtra("path");
            new SimpleExoPlayer.Builder(this);
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            Uri uri = Uri.fromFile(new File(pathVideo));
            DataSpec dataSpec = new DataSpec(uri);
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                // Opening the source here is what makes getUri below return the file's URI; a
                // failure is printed and execution continues.
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            // The factory returns this same already-opened instance on every call instead of
            // creating a new source.
            DataSource.Factory factory = () -> fileDataSource;
            MediaSource audioSource = new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory())
                    .createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));
            exoPlayerView.setPlayer(exoPlayer);
            // Preparing starts loading the file, and setPlayWhenReady(false) keeps playback paused
            // until the user starts it from the PlayerView controls.
            exoPlayer.prepare(audioSource);
            exoPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
            Log.e("TAG", "Error : " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cross) {
            setVideoData(RESULT_FINISH);
        } else if (id == R.id.text_retake_video) {
            setVideoData(RESULT_RETAKE);
        } else if (id == R.id.text_done_video) {
            setVideoData(RESULT_DONE);
        }
    }

    /**
     * For RESULT_DONE, the path is added only if initExoPlayer read it, and "duration" is added
     * only if a player exists; getDuration returns a long in milliseconds, or C.TIME_UNSET when
     * the duration is not yet known. The other two codes return an empty intent.
     */
    private void setVideoData(int resultCode) {
        Intent returnIntent = new Intent();
        if (resultCode == RESULT_RETAKE)
            setResult(RESULT_RETAKE, returnIntent);
        if (resultCode == RESULT_FINISH)
            setResult(RESULT_FINISH, returnIntent);
        if (resultCode == RESULT_DONE) {
            if (null != pathVideo) {
                returnIntent.putExtra("path", pathVideo);
                if (exoPlayer != null) {
                    returnIntent.putExtra("duration", exoPlayer.getDuration());
                }
            }
            setResult(RESULT_DONE, returnIntent);
        }
        finish();
    }
}
