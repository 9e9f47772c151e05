/*
 * Connects FeedbackFm's four bound view fields to the views found in the source, and routes clicks
 * on the empty-view container and its text to the fragment's onClick. unbind reverses all of this:
 * it nulls the fields and detaches both listeners.
 */
package com.valralor.news.module.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.swiprefresh.PullRefreshLayout;

public class FeedbackFmUnbinder<T extends FeedbackFm> implements Unbinder {

    protected T target;

    /**
     * Both click views are kept here so unbind can remove their listeners.
     */
    private View llNoDataView;

    private View tvNoDataView;

    public FeedbackFmUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The required lookups fail when the id is missing from the source or the view has another
        // type.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
        target.rl_bottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
        target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
        view = finder.findRequiredView(source, R.id.ll_notada, "method 'onClick'");
        llNoDataView = view;
        // ButterKnife's debouncing listener guards each click before it reaches onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_nodata, "method 'onClick'");
        tvNoDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.rl_bottom = null;
        target.rl_main = null;

        llNoDataView.setOnClickListener(null);
        llNoDataView = null;

        tvNoDataView.setOnClickListener(null);
        tvNoDataView=null;
        this.target = null;
    }
}
