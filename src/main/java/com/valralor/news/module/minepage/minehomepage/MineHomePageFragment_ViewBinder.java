/*
 * Butterknife entry point for MineHomePageFragment: bind casts the target and returns a new
 * MineHomePageFragmentUnbinder, which does all the view lookups in its constructor.
 */
package com.valralor.news.module.minepage.minehomepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineHomePageFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return this.createUnbinder(finder, (MineHomePageFragment)target, source);
  }

  public Unbinder createUnbinder(Finder finder, MineHomePageFragment target, Object source) {
    return new MineHomePageFragmentUnbinder<>(target, finder, source);
  }
}
