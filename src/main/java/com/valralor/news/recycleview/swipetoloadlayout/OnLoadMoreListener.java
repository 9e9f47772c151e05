/*
 * Single-method callback that a caller implements to receive onLoadMore requests.
 */
package com.valralor.news.recycleview.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
