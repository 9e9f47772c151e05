/*
 * Binds HistoryFm's five view fields to the views with matching ids in the given source, and
 * clears them again on unbind.
 */
package com.valralor.news.module.history;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;

public class HistoryFmUnbinder<T extends HistoryFm> implements Unbinder {
  protected T target;

  public HistoryFmUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has another type, so the layout must
    // contain all five ids.
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    target.ll_notada = finder.findRequiredViewAsType(source, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null lets the fragment drop its references to the views once it is
    // unbound.
    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    this.target = null;
  }
}
