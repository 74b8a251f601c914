// Stand-in for the camerafragment library's RecordButton
// (com.github.florent37.camerafragment.widgets), which no registry serves: the record button of
// VideoRecordingActivity (selected while recording), shown as a text label.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RecordButton extends TextView {

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Record");
    }

    public void displayPhotoState() {
        setSelected(false);
        setText("Take photo");
    }

    public void displayVideoRecordStateReady() {
        setSelected(false);
        setText("Record");
    }

    public void displayVideoRecordStateInProgress() {
        setSelected(true);
        setText("Stop");
    }
}
