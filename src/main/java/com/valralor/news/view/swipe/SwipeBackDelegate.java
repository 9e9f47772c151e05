/*
 * An activity exposes its swipe layout, can turn swiping off and decides how a completed swipe
 * closes it.
 */
package com.valralor.news.view.swipe;

/**
 * An activity that closes by swiping from its left edge.
 */
public interface SwipeBackDelegate {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeEnabled(boolean enabled);

    /** Called when a swipe has gone far enough to close the page. */
    void scrollToFinish();
}
