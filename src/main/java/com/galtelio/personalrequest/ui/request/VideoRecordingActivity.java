/*
 * Captures a video through a camera fragment library hosted in R.id.content and hands the file to
 * PreviewActivity. onCreate goes full screen and binds the views, then asks for any missing camera
 * and microphone permissions before adding the fragment. addCamera attaches state, control and
 * text listeners that keep the on-screen widgets in step with the fragment. The onClick handlers
 * look the fragment up by tag each time, so they do nothing until it has been added. A recorded
 * file opens the preview screen, and certain preview results close this screen as well, forwarding
 * data for one of them.
 */
package com.galtelio.personalrequest.ui.request;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import com.github.florent37.camerafragment.CameraFragment;
import com.github.florent37.camerafragment.CameraFragmentApi;
import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;
import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.github.florent37.camerafragment.widgets.MediaActionSwitchView;
import com.github.florent37.camerafragment.widgets.RecordButton;
import com.galtelio.personalrequest.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoRecordingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tag used both when the fragment is added and when getCameraFragment looks it up; the two
     * must match.
     */
    public static final String FRAGMENT_TAG = "camera";
    private static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Request code that onRequestPermissionsResult checks to apply its deny-means-finish loop.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 931;
    /**
     * Request code that onActivityResult matches to react to the preview screen's result.
     */
    private static final int PREVIEV_SCREEN_REQUEST = 626;
    /**
     * Set by the state listener when recording starts or stops and read by the duration-text
     * callback to show the "record video" prompt instead of a running time.
     */
    private boolean isVideoStoped;

    View cameraLayout;
    CameraSettingsView settingsView;
    TextView recordSizeText;
    RecordButton recordButton;
    MediaActionSwitchView mediaActionSwitchView;
    CameraSwitchView cameraSwitchView;
    FlashSwitchView flashSwitchView;
    ImageView btn_cross;
    TextView text_header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recording_req);
        // Full-screen flags are set after the layout is set and before the fragment is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views must be bound before onAddCameraClicked, since addCamera makes cameraSwitchView
        // visible and the listeners write to these widgets.
        findViews();
        onAddCameraClicked();
    }


    private void findViews() {
        settingsView = (CameraSettingsView) findViewById(R.id.settings_view);
        flashSwitchView = (FlashSwitchView) findViewById(R.id.flash_switch_view);
        cameraSwitchView = (CameraSwitchView) findViewById(R.id.front_back_camera_switcher);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        mediaActionSwitchView = (MediaActionSwitchView) findViewById(R.id.photo_video_camera_switcher);
        recordSizeText = (TextView) findViewById(R.id.record_size_mb_text);
        cameraLayout = findViewById(R.id.cameraLayout);
        btn_cross = (ImageView) findViewById(R.id.btn_cross);
        text_header = (TextView) findViewById(R.id.text_header);
        btn_cross.setOnClickListener(this);
        flashSwitchView.setOnClickListener(this);
        cameraSwitchView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        mediaActionSwitchView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Looked up once per click; it is null until addCamera has committed the fragment, so the
        // flash and camera-switch taps are ignored before that.
        CameraFragmentApi cameraFragment = getCameraFragment();

        int viewId = v.getId();
        if (viewId == R.id.btn_cross) {
            finish();
        } else if (viewId == R.id.flash_switch_view) {
            if (cameraFragment != null) {
                cameraFragment.toggleFlashMode();
            }
        } else if (viewId == R.id.front_back_camera_switcher) {
            if (cameraFragment != null) {
                cameraFragment.switchCameraTypeFrontBack();
            }
        } else if (viewId == R.id.record_button) {
            onRecordButtonClicked();
        } else if (viewId == R.id.settings_view) {
            onSettingsClicked();
        } else if (viewId == R.id.photo_video_camera_switcher) {
            onMediaActionSwitchClicked();
        }
    }


    /**
     * Settings and media-action taps go through the same null check, so they are no-ops before the
     * fragment exists.
     */
    public void onSettingsClicked() {
        CameraFragmentApi cameraFragment = getCameraFragment();

        if (cameraFragment != null) {
            cameraFragment.openSettingDialog();
        }
    }

    public void onMediaActionSwitchClicked() {
        CameraFragmentApi cameraFragment = getCameraFragment();

        if (cameraFragment != null) {
            cameraFragment.switchActionPhotoVideo();
        }
    }

    /**
     * The same call handles both starting and ending a capture, and it is also called from the
     * duration callback when the time limit is reached.
     */
    public void onRecordButtonClicked() {

        CameraFragmentApi cameraFragment = getCameraFragment();

        if (cameraFragment != null) {
            cameraFragment.takePhotoOrCaptureVideo(new CameraFragmentResultAdapter() {
                                                       @Override
                                                       public void onVideoRecorded(String filePath) {
                                                           // Only a non-empty path opens the preview; the path
                                                           // goes in the "path" extra and the "camera" marker
                                                           // goes in "key_msg".
                                                           if (filePath != null && filePath.length() > 0) {
                                                               Intent data = new Intent(VideoRecordingActivity.this, PreviewActivity.class);
                                                               data.putExtra("key_msg","camera");
                                                               data.putExtra("path", filePath);
                                                               startActivityForResult(data, PREVIEV_SCREEN_REQUEST);
                                                           }
                                                       }

                                                       @Override
                                                       public void onPhotoTaken(byte[] bytes, String filePath) {

                                                       }
                                                   },
                    createVideoFilePath(),
                    "clubby" + System.currentTimeMillis());
        }


    }

    /**
     * Returns the directory the recording is written to, with a fixed prefix plus the current time
     * in milliseconds as the file name, so each recording gets a distinct name.
     */
    public String createVideoFilePath() {
        // getExternalFilesDirs can hold null entries for volumes that are not available, which is
        // why each entry is checked before use.
        File[] storage = getExternalFilesDirs(Environment.DIRECTORY_DCIM);
        for (File files : storage) {
            // A removable volume is preferred: with entries [internal, SD card], the SD card path
            // is returned.
            if ((files != null)
                    && Environment.isExternalStorageRemovable(files)){
                return files.getPath();
            }
        }
        // If no removable volume is found, the first entry (the primary app-specific directory) is
        // used.
        return storage[0].getPath();
    }

    public void onAddCameraClicked() {
// permissions for api level >= 16
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Collects just the missing permissions, so that the system dialog asks only for
            // those.
            List<String> permissions = new ArrayList<>();
            // Only the permissions not yet granted are requested. If none are missing, the camera
            // is added directly.
            // The file goes to app-specific storage, which needs no storage permission.
            String[] videoPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            for (String permission : videoPermissions) {
                if (ActivityCompat.checkSelfPermission(this, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new
                                String[permissions.size()]),
                        REQUEST_CAMERA_PERMISSIONS);
            } else {
                addCamera();
            }
        } else {
            addCamera();
        }

    }

    /**
     * Two checks run in order: first the first result and the CAMERA permission decide between
     * adding the camera and finishing; then, for this request code, any denied entry finishes. For
     * example, results [GRANTED, DENIED] add the camera and then finish the activity in the loop.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Even when the first result is granted, the camera is added only if CAMERA itself is
            // held, because the first entry may be RECORD_AUDIO when CAMERA was already granted
            // earlier.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.
                    PERMISSION_GRANTED)
                return;
            addCamera();

        } else
            finish();
        if (requestCode == REQUEST_CAMERA_PERMISSIONS)
        {
            // An empty result array, which is delivered when the request is interrupted, also
            // closes the screen.
            if (grantResults.length > 0) {
                for (int gr : grantResults) {
                    // Check if request is granted or not
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
            } else {
                finish();
            }

        } else {
            // Call the base class method
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Builds the fragment from a configuration, places it into R.id.content under FRAGMENT_TAG,
     * and then wires the listeners that drive the surrounding widgets.
     */
    public void addCamera() {

        cameraSwitchView.setVisibility(View.VISIBLE);


        // The builder receives the library's numeric settings for camera, media quality, media
        // action and flash mode, which fix the starting state of the capture.
        Configuration cameraConfiguration = new com.github.
                florent37.camerafragment.configuration.Configuration.Builder().
                setCamera(7).
                setMediaQuality(13).
                        setMediaAction(100).
                        setFlashMode(2).
                build();
        final CameraFragment cameraFragment = CameraFragment.
                newInstance(cameraConfiguration);


        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace keeps at most one camera fragment in the container, even if addCamera runs more
        // than once; commitAllowingStateLoss lets the commit go through when it is called from a
        // permission callback after state has been saved.
        fragmentManager.beginTransaction().
                replace(R.id.content, cameraFragment, FRAGMENT_TAG).
                commitAllowingStateLoss();


        if (cameraFragment != null) {
            // Each callback mirrors a fragment state change in the matching widget, so the widgets
            // only show what the fragment reports.
            cameraFragment.setStateListener(new CameraFragmentStateAdapter() {

                @Override
                public void onCurrentCameraBack() {
                    cameraSwitchView.displayBackCamera();
                }

                @Override
                public void onCurrentCameraFront() {
                    cameraSwitchView.displayFrontCamera();
                }

                @Override
                public void onFlashAuto() {
                    flashSwitchView.displayFlashAuto();
                }

                @Override
                public void onFlashOn() {
                    flashSwitchView.displayFlashOn();
                }

                @Override
                public void onFlashOff() {
                    flashSwitchView.displayFlashOff();
                }

                @Override
                public void onCameraSetupForPhoto() {
                    mediaActionSwitchView.displayActionWillSwitchVideo();
                    recordButton.displayPhotoState();
                    // Flash control is shown only in photo mode; the video setup callback hides it
                    // again.
                    flashSwitchView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCameraSetupForVideo() {

                    mediaActionSwitchView.displayActionWillSwitchPhoto();
                    recordButton.displayVideoRecordStateReady();
                    flashSwitchView.setVisibility(View.GONE);
                }

                @Override
                public void shouldRotateControls(int degrees) {
                    // The same angle is applied to all three views so that the controls turn
                    // together with the device orientation.
                    ViewCompat.setRotation(mediaActionSwitchView, degrees);
                    ViewCompat.setRotation(flashSwitchView, degrees);
                    ViewCompat.setRotation(recordSizeText, degrees);

                }

                @Override
                public void onRecordStateVideoReadyForRecord() {
                    recordButton.displayVideoRecordStateReady();
                }

                @Override
                public void onRecordStateVideoInProgress() {
                    recordButton.displayVideoRecordStateInProgress();
                }

                @Override
                public void onRecordStatePhoto() {
                    recordButton.displayPhotoState();
                }

                @Override
                public void onStopVideoRecord() {
                    // Recording has ended, so the size readout is hidden and switching between
                    // front and back cameras is offered again.
                    recordSizeText.setVisibility(View.GONE);
                    cameraSwitchView.setVisibility(View.VISIBLE);
                    isVideoStoped=true;
                }

                @Override
                public void onStartVideoRecord(File outputFile) {
                    // The camera switch is hidden while recording so that the lens cannot change
                    // mid-capture.
                    cameraSwitchView.setVisibility(View.GONE);
                    isVideoStoped=false;
                }
            });


            cameraFragment.setControlsListener(new CameraFragmentControlsAdapter() {
                @Override
                public void lockControls() {
                    cameraSwitchView.setEnabled(false);
                    recordButton.setEnabled(false);
                    settingsView.setEnabled(false);
                    flashSwitchView.setEnabled(false);
                }

                @Override
                public void unLockControls() {
                    cameraSwitchView.setEnabled(true);
                    recordButton.setEnabled(true);
                    settingsView.setEnabled(true);
                    flashSwitchView.setEnabled(true);
                }

                @Override
                public void allowCameraSwitching(boolean allow) {
                    cameraSwitchView.setVisibility(allow ? View.VISIBLE : View.GONE);
                }

                @Override
                public void allowRecord(boolean allow) {
                    recordButton.setEnabled(allow);
                }

                @Override
                public void setMediaActionSwitchVisible(boolean visible) {
                    mediaActionSwitchView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

                }
            });

            cameraFragment.setTextListener(new CameraFragmentVideoRecordTextAdapter() {

                @Override
                public void setRecordSizeText(long size, String text) {
                    // Only the formatted text is shown; the raw size value is not used.
                    recordSizeText.setText(text);
                }

                @Override
                public void setRecordSizeTextVisible(boolean visible) {
                    recordSizeText.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setRecordDurationText(String text) {
                    // Once recording has stopped, the header shows the record prompt instead of
                    // the last elapsed time.
                    if(isVideoStoped)
                    text_header.setText(R.string.record_video);
                    else
                    text_header.setText(text);
                    // At exactly "05:00" the record action runs again, as a tap would, to end the
                    // recording, and a toast tells the user the limit was reached; any other text
                    // is only displayed.
                    if(text!=null &&text.equalsIgnoreCase("05:00")) {
                        onRecordButtonClicked();
                        Toast.makeText(getApplicationContext(),R.string.maximum_lenth,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void setRecordDurationTextVisible(boolean visible) {
                }
            });

        }

    }

    private CameraFragmentApi getCameraFragment() {
        // Returns null when no fragment with the tag has been added yet, which is what every
        // caller checks for.
        return (CameraFragmentApi) getSupportFragmentManager().
                findFragmentByTag(FRAGMENT_TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so neither code closes the screen unless the preview
        // returned an Intent.
        if (requestCode == PREVIEV_SCREEN_REQUEST && data!=null) {
            // Result 102 is passed on to this activity's caller with the same data before closing;
            // result 104 only closes the screen; any other result keeps the recorder open.
            if (resultCode == 102) {
                setResult(102, data);
                finish();
            }
            if (resultCode == 104) {
                finish();

            }
        }
    }



}
