// Stand-in for the pin-edittext-field library's SquarePinField (com.poovam.pinedittextfield),
// which no registry serves: the PinField drawn inside a square-cornered outline.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

public class SquarePinField extends PinField {

    public SquarePinField(Context context) {
        this(context, null);
    }

    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // One outline goes around all the digits, whereas the library's SquarePinField draws a
        // separate square for each digit.
        GradientDrawable outline = new GradientDrawable();
        outline.setColor(0xFFFFFFFF);
        outline.setStroke(Math.round(density), 0xFF757575);
        setBackground(outline);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF212121);
        setLetterSpacing(1f);
    }
}
