/*
 * Connects the head-image fragment's views to its fields and routes clicks on four views to its
 * onClick, then undoes both on unbind. The constructor looks up each view through the Finder from
 * the given source and fails on a missing required id. Views that get a listener are also kept in
 * private fields so unbind can detach them. unbind may run only once: it nulls the target's view
 * fields, removes the four listeners and drops the target.
 */
package com.valralor.news.module.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.view.ViewPagerRecyclerView;

public class HeadImageSaveFmBinding<T extends HeadImageSaveFm> implements Unbinder {

  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View headImageView;

  private View userHeadLayoutView;

  private View topLeftView;

  private View topRightView;

  public HeadImageSaveFmBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.rv_boy = finder.findRequiredViewAsType(source, R.id.rv_boy, "field 'rv_boy'", ViewPagerRecyclerView.class);
    target.rv_gril = finder.findRequiredViewAsType(source, R.id.rv_gril, "field 'rv_gril'", ViewPagerRecyclerView.class);
    // Fetched as a plain View first so the same instance can be cast into the field and also given
    // the listener.
    view = finder.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = finder.castView(view, R.id.head_image, "field 'head_image'", SimpleDraweeView.class);
    headImageView = view;
    // The debouncing listener filters out a click that follows another too quickly, so onClick
    // does not fire twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user_head_bg = finder.findRequiredViewAsType(source, R.id.user_head_bg, "field 'user_head_bg'", SimpleDraweeView.class);
    view = finder.findRequiredView(source, R.id.user_head_layout, "field 'user_head_layout' and method 'onClick'");
    target.user_head_layout = finder.castView(view, R.id.user_head_layout, "field 'user_head_layout'", RelativeLayout.class);
    userHeadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv = finder.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    // Click only: no field on the target receives this view.
    view = finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv (the mark over the current head) is click-only here.
    view = finder.findRequiredView(source, R.id.iv, "method 'onClick'");
    // Despite its name this holds the view with id iv, the same instance already stored in
    // target.iv.
    topRightView = view;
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

    target.rl_top = null;
    target.rv_boy = null;
    target.rv_gril = null;
    target.head_image = null;
    target.user_head_bg = null;
    target.user_head_layout = null;
    target.iv = null;

    // Removing each listener drops its reference to the target, so the views no longer keep the
    // fragment reachable.
    headImageView.setOnClickListener(null);
    headImageView = null;
    userHeadLayoutView.setOnClickListener(null);
    userHeadLayoutView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    this.target = null;
  }
}
