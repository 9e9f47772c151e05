/*
 * Butter Knife view binding for Fk_about: the constructor looks up the required tv_build TextView
 * in source and stores it on the target, and unbind clears it again.
 */
package com.valralor.news.module.about;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class AboutUnbinder<T extends Fk_about> implements Unbinder {
  protected T view;

  public AboutUnbinder(T target, Finder finder, Object source) {
    this.view = target;

    target.tv_build = finder.findRequiredViewAsType(source, R.id.tv_build, "field 'tv_build'", TextView.class);
  }

  public void unbind() {
    T target = this.view;
    // A second unbind call throws here because the first one set view to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_build = null;

    this.view = null;
  }
}
