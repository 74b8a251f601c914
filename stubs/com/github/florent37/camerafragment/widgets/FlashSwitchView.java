// Stand-in for the camerafragment library's FlashSwitchView
// (com.github.florent37.camerafragment.widgets), which no registry serves: the flash switch of
// VideoRecordingActivity, naming the flash mode, shown as a text label.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FlashSwitchView extends TextView {

    public FlashSwitchView(Context context) {
        this(context, null);
    }

    public FlashSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Flash off");
    }

    public void displayFlashAuto() {
        setText("Flash auto");
    }

    public void displayFlashOn() {
        setText("Flash on");
    }

    public void displayFlashOff() {
        setText("Flash off");
    }
}
