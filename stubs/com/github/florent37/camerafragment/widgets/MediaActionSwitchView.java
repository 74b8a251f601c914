// Stand-in for the camerafragment library's MediaActionSwitchView
// (com.github.florent37.camerafragment.widgets), which no registry serves: the photo/video switch
// of VideoRecordingActivity, naming the mode it switches to, shown as a text label.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MediaActionSwitchView extends TextView {

    public MediaActionSwitchView(Context context) {
        this(context, null);
    }

    public MediaActionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Photo");
    }

    public void displayActionWillSwitchVideo() {
        setText("Video");
    }

    public void displayActionWillSwitchPhoto() {
        setText("Photo");
    }
}
