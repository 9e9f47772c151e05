/*
 * Fills the fragment's annotated view fields from the source view through the Finder, which fails
 * if a required view is missing. It also routes clicks on the no-data panel and its text to the
 * fragment's onClick through debouncing listeners. unbind undoes all of this once: it nulls the
 * fields, removes both listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.valralor.news.module.homepage;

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

@SuppressWarnings("unchecked")
public class HomePageFragmentUnbinder<T extends HomePageFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listeners from these two views.
     */
    private View llNoDataView;
    private View tvNoDataView;

    public HomePageFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
        target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
        // Looked up as a plain View first, because the same view gets the click listener after the
        // cast.
        View view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
        target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
        llNoDataView = view;
        // Clicks arrive in doClick and are handed to the fragment's onClick with the view, where
        // the ll_notada case starts a refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
        target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
        tvNoDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.pullToRefreshRecyclerView = null;
        target.mRecyclerView = null;
        target.tv_show = null;
        target.ll_notada = null;
        target.iv_nodata = null;
        target.tv_nodata = null;

        llNoDataView.setOnClickListener(null);
        llNoDataView = null;
        tvNoDataView.setOnClickListener(null);
        tvNoDataView = null;

        this.target = null;
    }
}
