/*
 * Callback with one no-argument method for loading further items.
 */
package com.galtelio.vod.interfaces;

public interface OnLoadMoreListener
{
    void onLoadMore();
}
