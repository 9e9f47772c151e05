/*
 * Binds a ThemeDetailFragment's views by creating a ThemeDetailFragmentUnbinder, whose constructor
 * does the lookups, and returns it for later unbinding.
 */
package com.valralor.news.module.themedetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThemeDetailFragment_ViewBinder implements ViewBinder<ThemeDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, ThemeDetailFragment target, Object source) {
    return new ThemeDetailFragmentUnbinder<>(target, finder, source);
  }
}
