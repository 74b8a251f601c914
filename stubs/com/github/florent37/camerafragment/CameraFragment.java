// Stand-in for the camerafragment library's CameraFragment (com.github.florent37.camerafragment),
// which no registry serves. There is no camera here: the fragment shows a black preview naming
// the current camera, keeps the camera / flash / photo-video settings and reports them to the
// listeners VideoRecordingActivity sets. A "recording" runs a duration clock from the first
// takePhotoOrCaptureVideo call to the next and ends in a file at the directory and name asked
// for; the file holds no frames. A photo is a black JPEG at that path.
package com.github.florent37.camerafragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class CameraFragment extends Fragment implements CameraFragmentApi {

    private static final String TAG = "CameraFragment";
    private static final String ARG_CONFIGURATION = "configuration";

    private CameraFragmentStateAdapter stateListener = new CameraFragmentStateAdapter();
    private CameraFragmentControlsAdapter controlsListener = new CameraFragmentControlsAdapter();
    private CameraFragmentVideoRecordTextAdapter textListener = new CameraFragmentVideoRecordTextAdapter();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int camera;
    private int flashMode;
    private int mediaAction;
    private int mediaQuality;
    private TextView previewLabel;
    private File recordingFile;
    private long recordingStart;

    private final Runnable durationTick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - recordingStart) / 1000;
            textListener.setRecordDurationText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            if (recordingFile != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static CameraFragment newInstance(Configuration configuration) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIGURATION, configuration);
        fragment.setArguments(args);
        return fragment;
    }

    public void setStateListener(CameraFragmentStateAdapter listener) {
        stateListener = listener != null ? listener : new CameraFragmentStateAdapter();
    }

    public void setControlsListener(CameraFragmentControlsAdapter listener) {
        controlsListener = listener != null ? listener : new CameraFragmentControlsAdapter();
    }

    public void setTextListener(CameraFragmentVideoRecordTextAdapter listener) {
        textListener = listener != null ? listener : new CameraFragmentVideoRecordTextAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getArguments() == null ? null
                : (Configuration) getArguments().getSerializable(ARG_CONFIGURATION);
        if (configuration == null) {
            configuration = new Configuration.Builder().build();
        }
        camera = configuration.getCamera();
        flashMode = configuration.getFlashMode();
        mediaAction = configuration.getMediaAction();
        mediaQuality = configuration.getMediaQuality();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        previewLabel = new TextView(inflater.getContext());
        previewLabel.setTextColor(Color.WHITE);
        preview.addView(previewLabel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return preview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportCamera();
        reportFlash();
        reportMediaAction();
        controlsListener.setMediaActionSwitchVisible(false);
        controlsListener.allowCameraSwitching(true);
        controlsListener.allowRecord(true);
        controlsListener.unLockControls();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(durationTick);
        recordingFile = null;
        previewLabel = null;
        super.onDestroyView();
    }

    @Override
    public void toggleFlashMode() {
        if (flashMode == Configuration.FLASH_MODE_AUTO) {
            flashMode = Configuration.FLASH_MODE_ON;
        } else if (flashMode == Configuration.FLASH_MODE_ON) {
            flashMode = Configuration.FLASH_MODE_OFF;
        } else {
            flashMode = Configuration.FLASH_MODE_AUTO;
        }
        reportFlash();
    }

    @Override
    public void switchCameraTypeFrontBack() {
        if (recordingFile != null) {
            return;
        }
        camera = camera == Configuration.CAMERA_FACE_FRONT
                ? Configuration.CAMERA_FACE_REAR : Configuration.CAMERA_FACE_FRONT;
        reportCamera();
    }

    @Override
    public void openSettingDialog() {
        final int[] qualities = {Configuration.MEDIA_QUALITY_HIGH, Configuration.MEDIA_QUALITY_MEDIUM, Configuration.MEDIA_QUALITY_LOW};
        int checked = 0;
        for (int i = 0; i < qualities.length; i++) {
            if (qualities[i] == mediaQuality) {
                checked = i;
            }
        }
        // The chosen quality is only stored in mediaQuality, and nothing else in this stub reads
        // it; in the library the setting changes the resolution the camera captures at.
        new AlertDialog.Builder(requireContext())
                .setTitle("Quality")
                .setSingleChoiceItems(new String[]{"High", "Medium", "Low"}, checked, (dialog, which) -> {
                    mediaQuality = qualities[which];
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void switchActionPhotoVideo() {
        if (recordingFile != null) {
            return;
        }
        mediaAction = mediaAction == Configuration.MEDIA_ACTION_VIDEO
                ? Configuration.MEDIA_ACTION_PHOTO : Configuration.MEDIA_ACTION_VIDEO;
        reportMediaAction();
    }

    @Override
    public void takePhotoOrCaptureVideo(CameraFragmentResultAdapter resultListener, String directoryPath, String fileName) {
        if (mediaAction == Configuration.MEDIA_ACTION_PHOTO) {
            takePhoto(resultListener, directoryPath, fileName);
        } else if (recordingFile == null) {
            startRecording(directoryPath, fileName);
        } else {
            stopRecording(resultListener);
        }
    }

    private void startRecording(String directoryPath, String fileName) {
        File file = new File(directoryPath, fileName + ".mp4");
        try {
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + file, e);
            return;
        }
        recordingFile = file;
        recordingStart = SystemClock.elapsedRealtime();
        stateListener.onStartVideoRecord(file);
        stateListener.onRecordStateVideoInProgress();
        textListener.setRecordSizeTextVisible(false);
        textListener.setRecordDurationTextVisible(true);
        durationTick.run();
    }

    private void stopRecording(CameraFragmentResultAdapter resultListener) {
        File file = recordingFile;
        recordingFile = null;
        handler.removeCallbacks(durationTick);
        stateListener.onStopVideoRecord();
        stateListener.onRecordStateVideoReadyForRecord();
        if (resultListener != null) {
            resultListener.onVideoRecorded(file.getPath());
        }
    }

    private void takePhoto(CameraFragmentResultAdapter resultListener, String directoryPath, String fileName) {
        controlsListener.lockControls();
        View view = getView();
        // Until the view is laid out, the black photo is 640 by 480; in the library the photo
        // comes from the camera at the camera's own size.
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : 640;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        bitmap.recycle();
        File file = new File(directoryPath, fileName + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            controlsListener.unLockControls();
            return;
        }
        controlsListener.unLockControls();
        if (resultListener != null) {
            resultListener.onPhotoTaken(bytes.toByteArray(), file.getPath());
        }
    }

    private void reportCamera() {
        boolean front = camera == Configuration.CAMERA_FACE_FRONT;
        if (front) {
            stateListener.onCurrentCameraFront();
        } else {
            stateListener.onCurrentCameraBack();
        }
        if (previewLabel != null) {
            previewLabel.setText(front ? "Front camera" : "Back camera");
        }
    }

    private void reportFlash() {
        if (flashMode == Configuration.FLASH_MODE_AUTO) {
            stateListener.onFlashAuto();
        } else if (flashMode == Configuration.FLASH_MODE_ON) {
            stateListener.onFlashOn();
        } else {
            stateListener.onFlashOff();
        }
    }

    private void reportMediaAction() {
        boolean video = mediaAction != Configuration.MEDIA_ACTION_PHOTO;
        if (video) {
            stateListener.onCameraSetupForVideo();
            stateListener.onRecordStateVideoReadyForRecord();
        } else {
            stateListener.onCameraSetupForPhoto();
            stateListener.onRecordStatePhoto();
        }
        textListener.setRecordDurationTextVisible(video);
    }
}
