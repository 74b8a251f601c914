/*
 * newInstance builds the dot row, initialize fills it, and selectPosition recolours it. Calls must
 * come in that order, because the later two work on the layout the first creates. Every recolour
 * repaints all dots, so exactly one dot is coloured when the position is in range.
 */
package com.galtelio.personalrequest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per slide; the selected one is drawn in the indicator colour
 * ("green_indicator": green, otherwise white), the rest gray.
 */
public class DefaultIndicatorController implements IndicatorController {

    private LinearLayout mDotLayout;
    /**
     * Stays white unless initialize is given the green name.
     */
    private int mSelectedColor = Color.WHITE;

    @Override
    public View newInstance(Context context) {
        mDotLayout = new LinearLayout(context);
        mDotLayout.setGravity(Gravity.CENTER);
        return mDotLayout;
    }

    @Override
    public void initialize(int count, String indicatorBgColor) {
        if ("green_indicator".equals(indicatorBgColor)) {
            mSelectedColor = Color.parseColor("#2E7D32");
        }
        // Dot side of 8 dp in pixels. At density 2.0 the dots are 16 px, with 8 px margins on each
        // side, so their centres are 32 px apart.
        int size = (int) (8 * mDotLayout.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(mDotLayout.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            mDotLayout.addView(dot, params);
        }
        // Dots have no background until this first pass, which paints dot 0 as selected.
        selectPosition(0);
    }

    @Override
    public void selectPosition(int position) {
        // Each dot gets its own new oval, so each can carry its own colour. A position outside
        // 0..count-1 leaves every dot gray.
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? mSelectedColor : Color.GRAY);
            mDotLayout.getChildAt(i).setBackground(shape);
        }
    }
}
