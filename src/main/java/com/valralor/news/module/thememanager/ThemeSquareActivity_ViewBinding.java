/*
 * Looks up the theme square activity's views and stores them in its fields, with no click
 * handling. unbind nulls those fields and may run only once.
 */
package com.valralor.news.module.thememanager;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class ThemeSquareActivity_ViewBinding<T extends ThemeSquareActivity> implements Unbinder {
  protected T target;

  public ThemeSquareActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rootLayout = finder.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // leftBack uses the shared iv_top_left id. Every lookup here is required and throws if the
    // view is absent or of another class.
    target.leftBack = finder.findRequiredViewAsType(source, R.id.iv_top_left, "field 'leftBack'", ImageView.class);
    target.themePager = finder.findRequiredViewAsType(source, R.id.theme_pager, "field 'themePager'", ViewPager.class);
    // themeType takes the view with id tehme_tab, and themetypeTitle takes the view with id
    // theme_type_title.
    target.themeType = finder.findRequiredViewAsType(source, R.id.tehme_tab, "field 'themeType'", RecyclerView.class);
    target.themetypeTitle = finder.findRequiredViewAsType(source, R.id.theme_type_title, "field 'themetypeTitle'", TextView.class);
    target.spec = finder.findRequiredViewAsType(source, R.id.theme_type_spec, "field 'spec'", TextView.class);
    // These two are looked up with findRequiredView and stay plain View, so no class check is
    // made.
    target.specleftView = finder.findRequiredView(source, R.id.spec_left_view, "field 'specleftView'");
    target.titleleftView = finder.findRequiredView(source, R.id.title_left_view, "field 'titleleftView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local first lets the null check and the clearing use the same value. A
    // second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.leftBack = null;
    target.themePager = null;
    target.themeType = null;
    target.themetypeTitle = null;
    target.spec = null;
    target.specleftView = null;
    target.titleleftView = null;

    // Dropping target last is what makes any later unbind throw.
    this.target = null;
  }
}
