// Stand-in for the camerafragment library's CameraFragmentApi
// (com.github.florent37.camerafragment), which no registry serves: the camera controls that
// VideoRecordingActivity calls on the fragment it finds by tag.
package com.github.florent37.camerafragment;

import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;

public interface CameraFragmentApi {

    void toggleFlashMode();

    void switchCameraTypeFrontBack();

    void openSettingDialog();

    void switchActionPhotoVideo();

    /** Takes a photo, or starts / stops a video recording, into directoryPath/fileName. */
    void takePhotoOrCaptureVideo(CameraFragmentResultAdapter resultListener, String directoryPath, String fileName);
}
