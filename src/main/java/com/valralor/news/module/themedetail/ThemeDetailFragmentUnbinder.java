/*
 * Binds views to a ThemeDetailFragment: the constructor finds the swipe layout, the RecyclerView
 * and the back image by id in source and writes them into the fragment's fields. unbind sets those
 * fields back to null and drops the target.
 */
package com.valralor.news.module.themedetail;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class ThemeDetailFragmentUnbinder<T extends ThemeDetailFragment> implements Unbinder {
  protected T target;

  public ThemeDetailFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back_imageview, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.back = null;

    this.target = null;
  }
}
