/*
 * Binds the carousel's ViewPager into LunBoManager.vp from source. On unbind it clears that field
 * and the target, and a second unbind throws.
 */
package com.valralor.news.module.guide;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class LunBoManagerUnbinder<T extends LunBoManager> implements Unbinder {
  protected T target;

  public LunBoManagerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Fails if vp_guide is missing or is not a ViewPager.
    target.vp = finder.findRequiredViewAsType(source, R.id.vp_guide, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;

    this.target = null;
  }
}
