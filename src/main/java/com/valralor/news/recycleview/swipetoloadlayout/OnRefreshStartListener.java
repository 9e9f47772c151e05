/*
 * Single-method callback whose implementers receive onRefreshStart calls and nothing else.
 */
package com.valralor.news.recycleview.swipetoloadlayout;

public interface OnRefreshStartListener {
    void onRefreshStart();
}
