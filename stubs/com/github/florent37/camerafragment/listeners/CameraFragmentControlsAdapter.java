// Stand-in for the camerafragment library's CameraFragmentControlsAdapter
// (com.github.florent37.camerafragment.listeners), which no registry serves: what the camera
// tells VideoRecordingActivity about its controls. Each does nothing unless overridden.
package com.github.florent37.camerafragment.listeners;

public class CameraFragmentControlsAdapter {

    public void lockControls() {
    }

    public void unLockControls() {
    }

    public void allowCameraSwitching(boolean allow) {
    }

    public void allowRecord(boolean allow) {
    }

    public void setMediaActionSwitchVisible(boolean visible) {
    }
}
