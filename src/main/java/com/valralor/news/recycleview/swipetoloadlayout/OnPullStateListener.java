package com.valralor.news.recycleview.swipetoloadlayout;

/**
 * Deal with pull state and show pull state
 */
public interface OnPullStateListener {
    /**
     * Pull lifecycle callbacks for a header or footer: prepare, pull, release, complete, reset.
     */
    void onPrepare();

    /**
     *
     * @param pulling Whether is pulling or not
     * @param trigger Whether currentPos has been over the trigger position or not.
     */
    void onPull(int currentPos, boolean pulling, boolean trigger);

    void onRelease();

    void onComplete();

    void onReset();
}
