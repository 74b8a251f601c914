// Stand-in for the camerafragment library's CameraSettingsView
// (com.github.florent37.camerafragment.widgets), which no registry serves: the camera settings
// button of VideoRecordingActivity, shown as a text label.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CameraSettingsView extends TextView {

    public CameraSettingsView(Context context) {
        this(context, null);
    }

    public CameraSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Settings");
    }
}
