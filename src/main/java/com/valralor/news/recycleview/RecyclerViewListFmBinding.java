/*
 * Fills a RecyclerViewListFm's list view and pull-to-refresh container from a view tree, and
 * clears them again on unbind.
 */
package com.valralor.news.recycleview;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;

public class RecyclerViewListFmBinding<T extends RecyclerViewListFm> implements Unbinder {

  protected T target;

  public RecyclerViewListFmBinding(T target, Finder finder, Object source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a
    // mismatched layout fails here rather than at first use.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.pullToRefreshRecyclerView = null;
    this.target = null;
  }
}
