/*
 * Holds the Butter Knife bindings of a ThemeManagerFragment: the constructor assigns the five view
 * fields from the layout, and unbind sets them back to null. Every lookup is required, so a
 * missing view or a view of the wrong type fails at bind time. A second unbind throws, because the
 * fragment reference is cleared at the end of the first.
 */
package com.valralor.news.module.thememanager;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.view.ViewPagerRecyclerView;

public class ThemeManagerUnbinder<T extends ThemeManagerFragment> implements Unbinder {
  protected T fragment;

  public ThemeManagerUnbinder(T fragment, Finder finder, Object source) {
    this.fragment = fragment;
    // The quoted field name appears in the error raised when the id is absent or the view has
    // another type.
    fragment.hotTheme = finder.findRequiredViewAsType(source, R.id.hot_theme, "field 'hotTheme'", ViewPagerRecyclerView.class);
    fragment.allTheme = finder.findRequiredViewAsType(source, R.id.all_theme, "field 'allTheme'", RecyclerView.class);
    fragment.banner = finder.findRequiredViewAsType(source, R.id.tehme_maneger_banner, "field 'banner'", SimpleDraweeView.class);
    fragment.ll_hot_theme = finder.findRequiredViewAsType(source, R.id.ll_hot_theme, "field 'll_hot_theme'", LinearLayout.class);
    fragment.ll_more_theme = finder.findRequiredViewAsType(source, R.id.ll_more_theme, "field 'll_more_theme'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    fragment.hotTheme = null;
    fragment.allTheme = null;
    fragment.banner = null;
    fragment.ll_hot_theme = null;
    fragment.ll_more_theme = null;

    this.fragment = null;
  }
}
