/*
 * Single-method callback with no arguments or result; implementers decide what loading more does.
 */
package com.galtelio.personalrequest.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
