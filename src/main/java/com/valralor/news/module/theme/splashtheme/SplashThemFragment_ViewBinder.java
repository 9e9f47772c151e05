/*
 * Binds a SplashThemFragment: bind hands off to bindFragment, which returns an Unbinder that has
 * already bound the views in its constructor; the caller keeps it to unbind later.
 */
package com.valralor.news.module.theme.splashtheme;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashThemFragment_ViewBinder implements ViewBinder<SplashThemFragment> {
  @Override
  public Unbinder bind(Finder finder, SplashThemFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, SplashThemFragment target, Object source) {
    return new SplashThemFragment_Unbinder<>(target, finder, source);
  }
}
