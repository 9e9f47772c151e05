/*
 * Binds CollecFm's five layout views by id through a ButterKnife Finder, and
 * findRequiredViewAsType fails when any of them is missing. unbind sets each of those fields back
 * to null and drops the target, so a second unbind call throws IllegalStateException instead of
 * clearing the views again.
 */
package com.valralor.news.module.collect;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;

public class CollecFmUnbinder<T extends CollecFm> implements Unbinder {
    protected T target;

    public CollecFmUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
        target.ll_notada = finder.findRequiredViewAsType(source, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.pullToRefreshRecyclerView = null;
            target.mRecyclerView = null;
            target.ll_notada = null;
            target.iv_nodata = null;
            target.tv_nodata = null;

            this.target = null;
        }
    }
}
