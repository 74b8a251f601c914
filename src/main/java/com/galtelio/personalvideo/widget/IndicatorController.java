/*
 * Contract for an indicator view: newInstance builds the View, initialize sets the count and
 * selected colour, and selectPosition marks one index.
 */
package com.galtelio.personalvideo.widget;

import android.content.Context;
import android.view.View;

public interface IndicatorController {

    View newInstance(Context context);

    void initialize(int indicatorCount, String selectedColor);

    void selectPosition(int index);
}
