package com.galtelio.personalvideo.interfaces;

/**
 * Callback fired when a list needs its next page of results.
 */
public interface OnLoadMoreListener {
    /**
     * Call whenever performing pagination
     */
    void onLoadMore();
}
