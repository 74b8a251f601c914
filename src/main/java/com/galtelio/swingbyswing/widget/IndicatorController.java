package com.galtelio.swingbyswing.widget;

import android.content.Context;
import android.view.View;

/**
 * A convenient wrapper API for creating an indicator.
 */
public interface IndicatorController {

    /**
     * Create an new indicator's view.
     *
     * @param context context for indicator.
     * @return an indicator's view.
     */
    public View newInstance(Context context);

    /**
     * Initialize an indicator's view.
     *
     * @param currentPosition current position of an indicator.
     *
     * @param totalCount total count of an indicator.
     */
    public void initialize(int currentPosition, String totalCount);


    /**
     * Invoke when another view be selected. the view must be belong to the indicator.
     */
    public void selectPosition(int position);

}
