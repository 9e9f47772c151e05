/*
 * Binds MineHomePageOtherFragment's view fields and click handlers from a view source through a
 * Butter Knife Finder, and undoes that work in unbind. The constructor looks up each required view
 * and assigns it to the fragment's fields. For ll_notada, tv_nodata and iv_top_left it installs a
 * debouncing listener that forwards to the fragment's onClick. unbind nulls the fields and removes
 * the listeners, and it can run only once.
 */
package com.valralor.news.module.minepage.other;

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

public class MineHomePageOtherFragmentUnbinder<T extends MineHomePageOtherFragment>
    implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a second unbind finds null and throws
   * IllegalStateException.
   */
  protected T target;

  private View llNoDataView;

  private View tvNoDataView;

  private View ivTopLeftView;

  /**
   * findRequired lookups throw when a view id is missing from source, so the layout must contain
   * all of these views.
   */
  public MineHomePageOtherFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    // Looked up as a plain View first because it is both a field and a click source; the view is
    // kept so unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    llNoDataView = view;
    // The debouncing listener routes the click to the fragment's onClick, whose switch handles
    // this id.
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
    // The back button has no field on the fragment; only its click listener is bound.
    view = finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'");
    ivTopLeftView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    // Removing the listeners drops the references to the fragment held by the anonymous listener
    // classes.
    llNoDataView.setOnClickListener(null);
    llNoDataView = null;
    tvNoDataView.setOnClickListener(null);
    tvNoDataView = null;
    ivTopLeftView.setOnClickListener(null);
    ivTopLeftView = null;

    this.target = null;
  }
}
