/*
 * Attaches a scroll listener to each RecyclerView among the children inflated from layout; a
 * downward scroll that reaches the end calls onLoadMore once and sets loading, which blocks
 * further calls until setLoading(false). Refresh on pull down is the base layout's own.
 */
package com.valralor.news.view.swiprefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull down to refresh; scrolling the list inside to its end asks the OnLoadListener for more until setLoading(false).
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoadMore();
    }

    private OnLoadListener loadListener;
    private boolean loading;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are watched; a list added later gets no listener.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        // canScrollVertically(1) is false when no content is left below, and dy >
                        // 0 ignores upward scrolls at the end.
                        if (dy > 0 && !loading && loadListener != null && !view.canScrollVertically(1)) {
                            loading = true;
                            loadListener.onLoadMore();
                        }
                    }
                });
            }
        }
    }
}
