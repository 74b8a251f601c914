/*
 * Plays a video from the URI in the "path" extra, and when "key_msg" equals "response" it also
 * shows thumbnail and canvas images. On each resume the image URLs are loaded with Picasso, and
 * any missing image is hidden. The video URI is then set again, and playback starts as soon as the
 * video is prepared, behind a short loading overlay. When the video ends the play overlay appears,
 * and tapping it calls startVideo; the cross finishes the screen.
 */
package com.galtelio.personalrequest.ui.request;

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

public class PreviewCanvasActivity extends BaseActivity implements View.OnClickListener{

    private String pathVideo;
    private VideoView videoPreview;
    private ImageView btnCross,imagePlayPause, imagePreview, imageCanvas;
    private RelativeLayout loadingLayout, playPauseLayout;
    public static final int RESULT_DONE = 102;
    /**
     * Compared without regard to case, so "Response" also turns on the image mode.
     */
    private String keyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_canvas_preview_req);
        findViews();
        pathVideo = getIntent().getStringExtra("path");
        keyMsg = getIntent().getStringExtra("key_msg");
        // Registered once; at the end of playback it brings back the play overlay, whose button
        // restarts the video.
        videoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                imagePlayPause.setImageResource(R.drawable.image_black_play);
                playPauseLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the images reload and the video restarts whenever the screen
        // comes back to the front.
        if(keyMsg != null && keyMsg.equalsIgnoreCase("response")){
            playPauseLayout.setVisibility(View.GONE);
            String thumb = getIntent().getStringExtra("thumb");
            System.out.println("thumb : " + thumb);
            // isEmpty catches null and ""; the trim check also rejects a value of only spaces such
            // as "  ".
            if(!TextUtils.isEmpty(thumb) && thumb.trim().length() > 0){
                imagePreview.setVisibility(View.VISIBLE);
                setImage(thumb, imagePreview);
            }else{
                imagePreview.setVisibility(View.GONE);
            }

            String canvas = getIntent().getStringExtra("canvas");
            System.out.println("canvas : " + canvas);
            if(!TextUtils.isEmpty(canvas) && canvas.trim().length() > 0){
                imageCanvas.setVisibility(View.VISIBLE);
                setImage(canvas, imageCanvas);
            }else{
                imageCanvas.setVisibility(View.GONE);
            }
        }

        if(pathVideo != null && pathVideo.length() > 0){
            videoStreaming();
        }
    }

    private void videoStreaming(){
        // The overlay stays up until showCustomAlert's timer ends, or is hidden at once if setting
        // the URI throws.
        loadingLayout.setVisibility(View.VISIBLE);
        try{
            //Creating MediaController
            MediaController mediaController= new MediaController(this);
            mediaController.setAnchorView(videoPreview);
            //specify the location of media file
            Uri uri=Uri.parse(pathVideo);
            //Setting MediaController and URI
            videoPreview.setMediaController(mediaController);
            videoPreview.setVideoURI(uri);
            videoPreview.requestFocus();
        }catch(Exception e){
            loadingLayout.setVisibility(View.GONE);
        }
        videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showCustomAlert();
                startVideo();
            }
        });
    }

    private void showCustomAlert(){
        // With a 500 ms interval, onTick runs at the start and at about 500 ms and keeps the
        // overlay showing; onFinish hides it after about one second.
        CountDownTimer yourCountDownTimer = new CountDownTimer(1000, 500) {

            public void onTick(long millisUntilFinished) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            public void onFinish() {
                loadingLayout.setVisibility(View.GONE);
            }
        };
        yourCountDownTimer.start();
    }

    private void setImage(String mainImage, ImageView imageView){
        // Loads the string asynchronously into the given view.
        Picasso.with(this).load(mainImage).into(imageView);

    }

    private void findViews(){
        videoPreview = (VideoView)findViewById(R.id.video_preview);
        btnCross = (ImageView)findViewById(R.id.btn_cross);
        imagePlayPause = (ImageView)findViewById(R.id.image_play_pause);
        imagePreview = (ImageView)findViewById(R.id.image_preview);
        imageCanvas = (ImageView)findViewById(R.id.image_canvas);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        playPauseLayout = (RelativeLayout) findViewById(R.id.play_pause_layout);

        imagePlayPause.setOnClickListener(this);
        btnCross.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cross) {
            finish();
        } else if (id == R.id.image_play_pause) {
            startVideo();
        }
    }
    private int i = 0;
    /**
     * The thumbnail and the play overlay are hidden, but the canvas image stays visible during
     * playback.
     */
    public void startVideo(){
        videoPreview.start();
        imagePreview.setVisibility(View.GONE);
        playPauseLayout.setVisibility(View.GONE);
    }
}
