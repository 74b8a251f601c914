// Stand-in for the camerafragment library's CameraSwitchView
// (com.github.florent37.camerafragment.widgets), which no registry serves: the front/back camera
// switch of VideoRecordingActivity, naming the current camera, shown as a text label.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CameraSwitchView extends TextView {

    public CameraSwitchView(Context context) {
        this(context, null);
    }

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Back camera");
    }

    public void displayBackCamera() {
        setText("Back camera");
    }

    public void displayFrontCamera() {
        setText("Front camera");
    }
}
