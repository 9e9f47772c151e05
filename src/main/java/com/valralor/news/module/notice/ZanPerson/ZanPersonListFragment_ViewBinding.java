/*
 * Assigns the likers fragment's list and empty-state views to its fields, then routes taps on
 * three views to onClick. unbind undoes both, and it works only once.
 */
package com.valralor.news.module.notice.ZanPerson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;

/**
 * Binds the views of ZanPersonListFragment; the placeholder, its text and the back button go to onClick.
 */
public class ZanPersonListFragment_ViewBinding<T extends ZanPersonListFragment> implements Unbinder {
    protected T target;
    /**
     * These are the three views given click listeners, kept so unbind can detach them. They
     * include the iv_top_left view, which no field holds.
     */
    private View[] clickViews;

    public ZanPersonListFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        // mRecyclerView takes the view with id swipe_target, not a view with an id of its own
        // name. Like every lookup here, it throws if the view is missing or of another class.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
        target.ll_notada = finder.findRequiredViewAsType(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'", LinearLayout.class);
        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'", TextView.class);
        clickViews = new View[]{target.ll_notada, target.tv_nodata, finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'")};
        for (View view : clickViews) {
            // Each view gets its own DebouncingOnClickListener instance, and all of them forward
            // the tapped view to the same onClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.pullToRefreshRecyclerView = null;
        target.mRecyclerView = null;
        target.ll_notada = null;
        target.iv_nodata = null;
        target.tv_nodata = null;
        // Listeners come off before the array and target are dropped, so no tap reaches a fragment
        // that has been unbound.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
        target = null;
    }
}
