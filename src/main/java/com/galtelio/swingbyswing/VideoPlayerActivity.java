/*
 * Plays a video passed in through the launching intent and shows a preview image until playback
 * starts. onCreate reads the video path, a mode key and a thumbnail path from intent extras, loads
 * the thumbnail, and calls videoStreaming only when a video path exists. Once the player is
 * prepared, a loading overlay shows briefly and startVideo hides the preview and play controls.
 * The activity closes when playback completes or the cross button is tapped.
 */
package com.galtelio.swingbyswing;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener{

    private VideoView videoPreview;
    private ImageView imagePlayPause;
    private String pathVideo;
    private ImageView btnCross,imagePreview;
    private RelativeLayout playPauseLayout,loadingLayout;
    private boolean flag;
    private String key;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_vid);
        findViews();

        // If the "path" extra is missing, pathVideo stays null, so no streaming is set up and only
        // the thumbnail shows.
        pathVideo = getIntent().getStringExtra("path");
        key=getIntent().getStringExtra("key_msg");

       String path=getIntent().getStringExtra("thumb");
        // When a key is given, "image_preview" in any letter case sets the thumbnail directly as a
        // URI. Any other key loads it through Picasso, which fetches it asynchronously and skips a
        // null or empty path.
        if (key!=null && key.length()>0){
            if (key.equalsIgnoreCase("image_preview")){
                imagePreview.setImageURI(Uri.parse(path));
            }else {
                if (path!=null && path.length()>0){
                    Picasso.with(this).load(path).into(imagePreview);
                }

            }
        }else {
            // With no key, the preview view is shown only when a thumbnail path exists and is
            // hidden otherwise, so an empty path leaves no blank image area.
            if (path != null && path.length() > 0) {
                imagePreview.setVisibility(View.VISIBLE);
                setImage(path, imagePreview);
            } else {
                imagePreview.setVisibility(View.GONE);

            }
        }
        /** if path is not null then load otherwise image will be display**/
        if (pathVideo!=null && pathVideo.length()>0) {
            videoStreaming();
        }

        // This listener is registered whether or not streaming was set up, and completion closes
        // the activity.
        videoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
                playPauseLayout.setVisibility(View.VISIBLE);

            }
        });

    }

    /** Stream the video from its URI into the video view**/
    private void videoStreaming()
    {
        // The close button and the loading overlay appear at once, before the video is prepared.
        // If binding the URI throws, the catch below hides the overlay again.
        btnCross.setVisibility(View.VISIBLE);
      loadingLayout.setVisibility(View.VISIBLE);
        try
        {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoPreview);
            Uri video = Uri.parse(pathVideo);
            videoPreview.setMediaController(mediaController);
            videoPreview.setVideoURI(video);
            videoPreview.requestFocus();
        }
        catch(Exception e)
        {
           loadingLayout.setVisibility(View.GONE);
        }

        // Playback starts automatically once the media is prepared, so no tap on the play button
        // is needed for the first start.
        videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {

            @Override
            public void onPrepared(MediaPlayer mp)
            {
                showCustomAlert();
                startVideo();
            }
        });
    }

    /** Show the loading layout for two seconds**/
    private void showCustomAlert()
    {
        // Counts down 2000 ms with a tick every 1000 ms. Each tick keeps the overlay visible and
        // onFinish hides it, so it stays up for about two seconds after preparation.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
                loadingLayout.setVisibility(View.VISIBLE);

            }

            public void onFinish() {
                loadingLayout.setVisibility(View.GONE);

            }
        }.start();
    }

    private void setImage(String imageUrl, ImageView logoImageView) {
        Picasso.with(this)
                .load(imageUrl)
                .into(logoImageView);
    }

    /**Find IDs**/
    private void findViews()
    {
        videoPreview = (VideoView) findViewById(R.id.video_preview);
        btnCross = (ImageView) findViewById(R.id.btn_cross);
        imagePlayPause=(ImageView) findViewById(R.id.image_play_pause);
        imagePreview = (ImageView) findViewById(R.id.image_preview);
        loadingLayout =  findViewById(R.id.loading_layout);
        playPauseLayout= findViewById(R.id.play_pause_layout);
        // Only the play button and the close button get click handling, and both are handled in
        // onClick below.
        imagePlayPause.setOnClickListener(this);
        btnCross.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_cross:
                finish();
                break;

            case R.id.image_play_pause:
                startVideo();
                break;
        }
    }

    /**
     * Starts or resumes the VideoView and hides the thumbnail and the play overlay so they no
     * longer cover the video surface.
     */
    public void startVideo(){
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

        }else if(currentOrientation ==Configuration.ORIENTATION_LANDSCAPE ){

        }
    }

}
