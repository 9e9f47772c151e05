/*
 * Single-method refresh callback, extended by OnRefreshCompleteListener to add onComplete.
 */
package com.valralor.news.recycleview.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
