/*
 * Trims a local video chosen by the caller and hands back the trimmed file's path. The caller
 * passes the source path as "EXTRA_VIDEO_PATH". The K4LVideoTrimmer view from the layout loads
 * that video with a maximum duration read from Hawk and reports progress to this activity through
 * its two listener interfaces. A finished trim returns RESULT_OK with a "videopath" extra.
 * Cancelling destroys the trimmer and closes the screen, and an error hides the progress dialog
 * and shows the message as a toast.
 */
package com.galtelio.personalvideo.videolibrary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;
import com.galtelio.personalvideo.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {
    private ProgressDialog mProgressDialog;
    private K4LVideoTrimmer mVideoTrimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        final Intent extraIntent = getIntent();
        // Stays empty when there is no intent, which the check below treats the same as a missing
        // extra.
        String path = "";

        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }
        // isEmpty is true for both null and "". With no path the activity shows a toast and stays
        // open, with mProgressDialog and mVideoTrimmer left unset.
        if (TextUtils.isEmpty(path)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TrimmerActivity.this, "There was a problem getting your video, Please try again", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the user can't dismiss it by tapping away. It is closed in
        // cancelAction and onError.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Trimming your video...");

        mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));
        if (mVideoTrimmer != null) {
            // Falls back to 25 when Hawk has no VIDEO_TRIM_LIMIT entry.
            mVideoTrimmer.setMaxDuration(Hawk.get("VIDEO_TRIM_LIMIT", 25));
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(path));
        }
    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        Intent resultIntent = new Intent();
        // Returns only the URI's path component, not the full URI string.
        resultIntent.putExtra("videopath", uri.getPath());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        // Releases the trimmer before the activity finishes.
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        mProgressDialog.cancel();

        // runOnUiThread makes the toast appear on the main thread, whichever thread reports the
        // error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
    }
}
