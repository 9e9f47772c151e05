/*
 * Connects the views of the recommend fragment's layout to the fragment's public fields, and
 * clears them again, as a ButterKnife Unbinder. The constructor looks up each required view in
 * source through Finder, which fails when an id is absent. It also routes clicks on the
 * empty-state layout and its text to the fragment's onClick. The two clickable views are kept in
 * fields so unbind can detach their listeners. unbind nulls every bound field and may run only
 * once.
 */
package com.valralor.news.module.recommend;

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

public class FragmentUnbinder<T extends HomePageRecommendFragment> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  protected T target;
  private View tvNodataView;
  private View llNotadaView;

  public FragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView,
        "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target,
        "field 'mRecyclerView'", LoadRecyclerView.class);
    target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show,
        "field 'tv_show'", TextView.class);
    // Looked up as a plain View so the same reference can carry the click listener and then be
    // cast for the field. DebouncingOnClickListener filters rapid repeat clicks before forwarding
    // to onClick.
    llNotadaView = finder.findRequiredView(source, R.id.ll_notada,
        "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(llNotadaView, R.id.ll_notada,
        "field 'll_notada'", LinearLayout.class);
    ((View) llNotadaView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onClick(view);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata,
        "field 'iv_nodata'", ImageView.class);
    tvNodataView = finder.findRequiredView(source, R.id.tv_nodata,
        "field 'tv_nodata' and method 'onClick'");
    target.tv_nodata = finder.castView(tvNodataView, R.id.tv_nodata,
        "field 'tv_nodata'", TextView.class);
    ((View) tvNodataView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first, then the listeners are detached. The listeners capture target, so
    // removing them drops the views' hold on the fragment.
    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.tv_show = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    ((View) llNotadaView).setOnClickListener(null);
    this.llNotadaView = null;
    ((View) tvNodataView).setOnClickListener(null);
    this.tvNodataView = null;

    this.target = null;
  }
}
