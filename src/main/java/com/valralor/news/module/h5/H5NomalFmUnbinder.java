/*
 * Connects an H5NomalFm to its views. It fills five fields and routes clicks on the reload panel
 * and the back icon to target.onClick through ButterKnife's debouncing listener, which ignores
 * rapid repeat clicks. The two clicked views are kept here so unbind can remove their listeners
 * after clearing the fields, and unbind can run only once.
 */
package com.valralor.news.module.h5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.X5WebView;

public class H5NomalFmUnbinder<T extends H5NomalFm> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener; the fragment field is nulled separately.
   */
  private View reloadView;

  private View backView;

  public H5NomalFmUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mWebView'", X5WebView.class);
    View view;
    // Each of these two views is found once and then cast, because both the field and the click
    // handler need the same view.
    view = finder.findRequiredView(source, R.id.web_reload, "field 'reloadTag' and method 'onClick'");
    target.reloadTag = finder.castView(view, R.id.web_reload, "field 'reloadTag'", LinearLayout.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_reload_content = finder.findRequiredViewAsType(source, R.id.tv_web_reload, "field 'tv_reload_content'", TextView.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_top_left, "field 'iv_top_left' and method 'onClick'");
    target.iv_top_left = finder.castView(view, R.id.iv_top_left, "field 'iv_top_left'", ImageView.class);
    backView = view;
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

    target.mWebView = null;
    target.reloadTag = null;
    target.tv_reload_content = null;
    target.rl_main = null;
    target.iv_top_left = null;

    // Without removing the listeners, a later click would still call onClick on the fragment that
    // was just unbound.
    reloadView.setOnClickListener(null);
    reloadView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
