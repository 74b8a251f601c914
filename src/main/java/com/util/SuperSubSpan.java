package com.util;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 * Superscript span with a smaller font and an optional shift percentage, so the
 * superscript can be adjusted vertically.
 * <p/>
 * Usage Example
 * String next = "This is a ^{23}26";
 * SpannableString spannableString = new SpannableString(next);
 * float shiftPercentage = 0.5f;
 * spannableString.setSpan(new SuperSubSpan(shiftPercentage),6,9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 */
public class SuperSubSpan extends SuperscriptSpan {

    /**
     * Text size is divided by this value: 12px text becomes 8px.
     */
    protected float fontScale = 1.5f;
    protected float shiftPercentage = 0.0f;

    SuperSubSpan() {

    }

    public SuperSubSpan(float shiftPercentage) {

        // Only values strictly between 0 and 1 are accepted. Anything else leaves the shift at 0.
        if (shiftPercentage > 0d && shiftPercentage < 1d)
            this.shiftPercentage = shiftPercentage;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {

        // Ascent is taken before shrinking so the baseline can be moved by the difference. For
        // example, ascents -30 and -20 at shift 0 add -10 (raised 10px). At shift 0.5 they add -15
        // - (-10) = -5.
        final float prevAscent = textPaint.ascent();
        textPaint.setTextSize(textPaint.getTextSize() / fontScale);
        final float newAscent = textPaint.getFontMetrics().ascent;
        textPaint.baselineShift = (int) (textPaint.baselineShift
                + (prevAscent - prevAscent * shiftPercentage - (newAscent - newAscent * shiftPercentage)));
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {

        // Measurement applies the same change, so layout matches what is drawn.
        updateDrawState(textPaint);
    }
}
