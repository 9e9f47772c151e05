package com.valralor.news.recycleview.swipetoloadlayout;

/**
 * A {@link OnRefreshListener} that is also notified through {@link #onComplete()}.
 */

public interface OnRefreshCompleteListener extends OnRefreshListener {
    /**
     * Extra callback on top of onRefresh for when refreshing finishes.
     */
    void onComplete();
}
