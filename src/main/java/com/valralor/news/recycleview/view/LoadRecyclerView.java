/*
 * RecyclerView that adds automatic load-more and empty-view support. It installs its own scroll
 * listener at construction and forwards scroll events to any client listener. When scrolling stops
 * near the end of a LinearLayoutManager list, it calls loadMore, which switches the LoadMoreFooter
 * to loading and notifies the registered OnLoadMoreListener. The footer is created only when
 * setAdapter receives a MultiTypeAdapter, so the footer methods need that call first. The caller
 * then reports the outcome through showLoadFailed, showLoadEnd, resetFooter or hideFooter.
 */
package com.valralor.news.recycleview.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.valralor.news.R;
import com.valralor.news.recycleview.MultiTypeAdapter;

public class LoadRecyclerView extends RecyclerView {
    LoadMoreFooter footer;
    View footerContainer;
    private OnLoadMoreListener loadingListener;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Number of items from the end that triggers loading: with 20 items and the default of 2, an
     * idle scroll showing position 18 or later starts a load.
     */
    private int lastLoadPosition = 2;
    private boolean loadMoreEnabled = false;
    private View emptyView;
    /**
     * Bound to the looper of the thread that constructs the view; loadMore uses it to defer
     * scrolling.
     */
    Handler handler = new Handler();

    public LoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadRecyclerView(Context context) {
        this(context, null);
    }

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Calls super so that this internal listener is registered and not captured by the
        // override below.
        super.setOnScrollListener(new LoadMoreScrollListener());
    }

    @Override public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Client listeners are only stored here, and LoadMoreScrollListener forwards events to
        // them, so the load-more listener stays in place.
        scrollListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            if(adapter instanceof MultiTypeAdapter) {
                footer = new LoadMoreFooter(getContext());
                footerContainer = footer.findViewById(R.id.rl_footer_all);
                footerContainer.setVisibility(GONE);
                ((MultiTypeAdapter)adapter).addFooterView(footer);
            }

            // Registered for any adapter, but once an empty view is set the observer casts the
            // adapter to MultiTypeAdapter.
            adapter.registerAdapterDataObserver(new EmptyViewObserver());
        }
    }

    public void resetFooter() {
        footer.setState(LoadMoreFooter.STATE_IDLE);
        footerContainer.setVisibility(GONE);
    }

    public void setEmpityView(View view) {
        if(emptyView == null) {
            // Only the first non-null view is kept, and later calls are ignored.
            emptyView = view;
        }
    }

    public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (emptyView != null) {
                MultiTypeAdapter newAdapter = (MultiTypeAdapter)getAdapter();
                // Counts only content rows: with 5 items, 1 footer and 0 headers the count is 4
                // and the empty view is hidden. Only onChanged is overridden, so range-based
                // notifications leave the empty view as it is.
                int count = newAdapter.getItemCount() - newAdapter.getFooterCount() - newAdapter.getHeaderCount();
                if (count > 0) {
                    emptyView.setVisibility(GONE);
                } else {
                    emptyView.setVisibility(VISIBLE);
                }
            }
        }
    }

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollListener != null)
                scrollListener.onScrolled(recyclerView, dx, dy);

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollListener != null)
                scrollListener.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if(lastVisibleItemPosition >= (layoutManager.getItemCount() - lastLoadPosition)
                        && loadMoreEnabled) {
                    loadMore();
                }
            }
        }
    }

    public void loadMore() {
        // Skipping while already loading stops repeated idle scroll events, or a retry tap, from
        // requesting a second load.
        if(footer.getmState() != LoadMoreFooter.STATE_LOADING) {
            setFooterState(LoadMoreFooter.STATE_LOADING, null);

            final Adapter currentAdapter = getAdapter();
            // Posted so the scroll to the last adapter position runs after the footer has been
            // made visible.
            handler.post(new Runnable() {
                @Override public void run() {
                    scrollToPosition(currentAdapter.getItemCount() - 1);
                }
            });
            if(loadingListener != null) {
                loadingListener.onLoadMore();
            }
        }
    }

    public void showLoadFailed() {
        setFooterState(LoadMoreFooter.STATE_FAIL, new OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the failed footer retries through the same guarded loadMore path.
                loadMore();
            }
        });
    }

    public void showLoadEnd() {
        setFooterState(LoadMoreFooter.END, null);
    }

    public void setLoadMore(boolean loadMore) {
        loadMoreEnabled = loadMore;
    }

    public void setLastLoadPostion(int lastLoadPostion) {
        lastLoadPosition = lastLoadPostion;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadingMore(OnLoadMoreListener listener) {
        loadingListener = listener;
    }

    public void setDayTheme() {
        footer.setDayTheme();
    }

    public void setNightTheme() {
        footer.setNightTheme();
    }

    public void setFooterState(int state, OnClickListener listener) {
        View footerContainer = footer.findViewById(R.id.rl_footer_all);
        footerContainer.setVisibility(VISIBLE);
        footer.setState(state);
        footer.setOnClickListener(listener);

        if(state == LoadMoreFooter.END) {
            // Turning off auto-load stops further scroll triggers until setLoadMore(true) is
            // called again.
            setLoadMore(false);
        }
    }

    public void hideFooter() {
        // Hides the footer without changing its stored state, unlike resetFooter.
        footerContainer.setVisibility(GONE);
    }
}
