// Stand-in for the camerafragment library's CameraFragmentResultAdapter
// (com.github.florent37.camerafragment.listeners), which no registry serves: receives the file of
// a finished recording or photo. Each does nothing unless overridden.
package com.github.florent37.camerafragment.listeners;

public class CameraFragmentResultAdapter {

    public void onVideoRecorded(String filePath) {
    }

    public void onPhotoTaken(byte[] bytes, String filePath) {
    }
}
