/*
 * Butter Knife view binder for ThemeManagerFragment: bind delegates to bindViews, which looks up
 * the views through a new ThemeManagerUnbinder and returns that unbinder for later release.
 */
package com.valralor.news.module.thememanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThemeManagerFragment_ViewBinder implements ViewBinder<ThemeManagerFragment> {
  @Override
  public Unbinder bind(Finder finder, ThemeManagerFragment target, Object source) {
    return bindViews(finder, target, source);
  }


  public Unbinder bindViews(Finder finder, ThemeManagerFragment fragment, Object source) {
    return new ThemeManagerUnbinder<>(fragment, finder, source);
  }
}
