// Stand-in for the camerafragment library's Configuration
// (com.github.florent37.camerafragment.configuration), which no registry serves. Written from
// VideoRecordingActivity, which builds it with setCamera(7), setMediaQuality(13),
// setMediaAction(100) and setFlashMode(2) for a video from the rear camera with the flash off.
package com.github.florent37.camerafragment.configuration;

import java.io.Serializable;

/**
 * Holds the camera, quality, action and flash settings as plain ints; Builder writes into one
 * instance and build returns that same object, so a setter called after build changes the
 * Configuration already returned.
 */
public final class Configuration implements Serializable {

    public static final int CAMERA_FACE_FRONT = 6;
    public static final int CAMERA_FACE_REAR = 7;

    public static final int MEDIA_QUALITY_LOW = 11;
    public static final int MEDIA_QUALITY_MEDIUM = 12;
    public static final int MEDIA_QUALITY_HIGH = 13;

    public static final int MEDIA_ACTION_VIDEO = 100;
    public static final int MEDIA_ACTION_PHOTO = 101;

    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int FLASH_MODE_AUTO = 3;

    private int camera = CAMERA_FACE_REAR;
    private int mediaQuality = MEDIA_QUALITY_HIGH;
    private int mediaAction = MEDIA_ACTION_VIDEO;
    private int flashMode = FLASH_MODE_AUTO;

    public int getCamera() {
        return camera;
    }

    public int getMediaQuality() {
        return mediaQuality;
    }

    public int getMediaAction() {
        return mediaAction;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public static class Builder {

        private final Configuration configuration = new Configuration();

        public Builder setCamera(int camera) {
            configuration.camera = camera;
            return this;
        }

        public Builder setMediaQuality(int mediaQuality) {
            configuration.mediaQuality = mediaQuality;
            return this;
        }

        public Builder setMediaAction(int mediaAction) {
            configuration.mediaAction = mediaAction;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            configuration.flashMode = flashMode;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
