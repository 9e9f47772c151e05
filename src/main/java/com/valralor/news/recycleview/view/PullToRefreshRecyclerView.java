/*
 * Adapts SwipeToLoadLayout by exposing its refresh, load-more, unique-tag, refresh-time and theme
 * calls under other names. Every method forwards to an inherited one without adding logic, and the
 * overrides only call super.
 */
package com.valralor.news.recycleview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class PullToRefreshRecyclerView extends SwipeToLoadLayout {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Renamed wrappers: this one and setOnLoadingMoreListener pass the listener on unchanged.
     */
    public void setOnRefreshingListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void setOnLoadingMoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void startRefreshing() {
        setRefreshing(true);
    }

    /**
     * Forwards the flag directly to setLoadMoreEnabled.
     */
    public void setLoadMore(boolean flag) {
        setLoadMoreEnabled(flag);
    }

    @Override
    public void setUnique(String tag) {
        super.setUnique(tag);
    }

    public void setOnRefreshTime() {
        setRefreshTime();
    }

    public void setOnRefreshCurrentTime() {
        setRefreshTime();
        // Calls setRefreshTime first and then setRefreshCurrentTime, in that fixed order.
        setRefreshCurrentTime();
    }

    public String resolveUnique(String unique) {
        // Returns whatever convertUnique produces for the given value; resolveUniqueAlt does the
        // same with convertUniqueAlt.
        return convertUnique(unique);
    }

    public String resolveUniqueAlt(String unique) {
        return convertUniqueAlt(unique);
    }

    @Override
    public void setDayTheme() {
        super.setDayTheme();
    }

    @Override
    public void setNightTheme() {
        super.setNightTheme();
    }

    public void stopRefreshAndLoading() {
        // Clears both modes in one call, refreshing first and then loading more.
        setRefreshing(false);
        setLoadingMore(false);
    }

    @Override
    public String getUnique() {
        return super.getUnique();
    }
}
