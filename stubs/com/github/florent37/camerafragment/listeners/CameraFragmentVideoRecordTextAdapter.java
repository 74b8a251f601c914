// Stand-in for the camerafragment library's CameraFragmentVideoRecordTextAdapter
// (com.github.florent37.camerafragment.listeners), which no registry serves: the recording's
// size and duration texts. Each does nothing unless overridden.
package com.github.florent37.camerafragment.listeners;

public class CameraFragmentVideoRecordTextAdapter {

    public void setRecordSizeText(long size, String text) {
    }

    public void setRecordSizeTextVisible(boolean visible) {
    }

    public void setRecordDurationText(String text) {
    }

    public void setRecordDurationTextVisible(boolean visible) {
    }
}
