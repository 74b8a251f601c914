/*
 * Page indicator contract: set up with a count and background color string, build its View, select
 * a position.
 */
package com.galtelio.personalrequest.widget;

import android.content.Context;
import android.view.View;

public interface IndicatorController {
    //初始化指示器
    void initialize(int count, String indicatorBgColor);

    //创建指示器
    View newInstance(Context context);

    //切换到指定的position
    void selectPosition(int position);
}
