/*
 * Butterknife ViewBinder for CapacityActivity: bind delegates to bindActivity, which returns a
 * CapacityActivityUnbinder built from the target, finder and source; callers keep that Unbinder to
 * release the bindings.
 */
package com.valralor.news.module.capactity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CapacityActivity_ViewBinder implements ViewBinder<CapacityActivity> {
  @Override
  public Unbinder bind(Finder finder, CapacityActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, CapacityActivity target, Object source) {
    return new CapacityActivityUnbinder<>(target, finder, source);
  }
}
