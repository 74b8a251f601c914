/*
 * Previews a recorded video from the local file path passed in the "path" extra, then returns the
 * user's choice to the caller. onCreate shows a loading overlay, and one second later the
 * ExoPlayer is built over that file and left paused. The cross, retake and done buttons each map
 * to a result code through setVideoData, which releases the player and finishes. Only the done
 * result carries the path back. The player is paused in onPause and released in onDestroy.
 */
package com.galtelio.personalrequest.ui.request;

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
import com.galtelio.personalrequest.R;

import java.io.File;

public class PreviewActivity extends com.galtelio.personalvideo.videolibrary.BaseActivity implements View.OnClickListener{

    private ImageView btnCross;
    private TextView textRetakeVideo, textDoneVideo;
    private RelativeLayout loadingLayout;
    /**
     * Result codes that the caller receives from setResult.
     */
    public static final int RESULT_DONE = 102;
    public static final int RESULT_RETAKE = 103;
    public static final int RESULT_FINISH = 104;
    /**
     * Filled only when the player starts, so a button tapped during the loading second returns no
     * path.
     */
    private String pathVideo;

    PlayerView exoPlayerView;
    SimpleExoPlayer exoPlayer;
    final Handler handler = new Handler();
    private LinearLayout bottomLayout;
    /**
     * Kept so onDestroy can cancel it; otherwise onFinish could build a player for an activity
     * that has already been destroyed.
     */
    private CountDownTimer loadingTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_req);

        findViews();
        showLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(exoPlayer != null && exoPlayer.isPlaying()){
            // Pauses without releasing, and nothing here restarts playback on resume.
            exoPlayer.setPlayWhenReady(false);

        }
    }

    @Override
    protected void onDestroy() {
        if(loadingTimer != null){
            loadingTimer.cancel();
        }
        if(exoPlayer != null){
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;

        }
        super.onDestroy();
    }

    private void findViews(){
        exoPlayerView = (PlayerView)findViewById(R.id.idExoPlayerVIew);
        btnCross = (ImageView)findViewById(R.id.btn_cross);
        textRetakeVideo = (TextView)findViewById(R.id.text_retake_video);
        textDoneVideo = (TextView)findViewById(R.id.text_done_video);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        textRetakeVideo.setOnClickListener(this);
        textDoneVideo.setOnClickListener(this);
        btnCross.setOnClickListener(this);
    }

    private void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);

        // The tick interval equals the total time, so onTick does nothing useful and onFinish
        // fires about one second after start.
        loadingTimer = new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                loadingLayout.setVisibility(View.GONE);
                initExoPlayer();

            }
        }.start();
    }

    private void initExoPlayer(){
        try {
            pathVideo = getIntent().getStringExtra("path");
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            // A missing "path" extra throws here; the outer catch logs it, and the player stays
            // built but never attached to the view.
            Uri videoUri = Uri.fromFile(new File(pathVideo));
            final DataSpec dataSpec = new DataSpec(videoUri);
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                // The source is opened now so that getUri() below returns the file's URI; an open
                // failure is only printed.
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            // The factory hands back this same opened source every time instead of making a new
            // one.
            DataSource.Factory factory = () -> fileDataSource;
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory, new DefaultExtractorsFactory())
                    .createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));
            exoPlayerView.setPlayer(exoPlayer);
            exoPlayer.prepare(mediaSource);
            // Prepared but paused, so playback never starts on its own.
            exoPlayer.setPlayWhenReady(false);
        } catch (Exception e){
            Log.e("TAG", "Error : "+  e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cross) {
            setVideoData(RESULT_FINISH);
        } else if (id == R.id.text_retake_video) {
            setVideoData(RESULT_RETAKE);
        } else if (id == R.id.text_done_video) {
            setVideoData(RESULT_DONE);
        }
    }

    /**
     * Maps a tag to a result. For example, RESULT_DONE with pathVideo "/v.mp4" returns an intent
     * with "path" set to "/v.mp4", while RETAKE and FINISH return an empty intent. Any other tag
     * sets no result, so the caller gets RESULT_CANCELED.
     */
    private void setVideoData(int tag){
        // The player is created only after the loading delay
        if(exoPlayer != null)
            exoPlayer.release();
        Intent intent = new Intent();
        if(tag == RESULT_RETAKE){
            setResult(RESULT_RETAKE, intent);
        }
        if(tag == RESULT_FINISH){
            setResult(RESULT_FINISH, intent);
        }
        if(tag == RESULT_DONE){
            if(pathVideo != null)
                intent.putExtra("path", pathVideo);
            setResult(RESULT_DONE, intent);
        }
        finish();

    }
}
