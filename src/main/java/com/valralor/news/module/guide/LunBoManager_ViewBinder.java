/*
 * Entry point that ButterKnife calls to bind a LunBoManager. It only creates the unbinder, which
 * does the lookups.
 */
package com.valralor.news.module.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LunBoManager_ViewBinder implements ViewBinder<LunBoManager> {
  @Override
  public Unbinder bind(Finder finder, LunBoManager target, Object source) {
    return new LunBoManagerUnbinder<>(target, finder, source);
  }
}
