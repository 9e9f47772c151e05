/*
 * Butter Knife entry point for Fk_about: bind hands finder, target and source to createUnbinder,
 * whose AboutUnbinder performs the view lookup at once.
 */
package com.valralor.news.module.about;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fk_about_ViewBinder implements ViewBinder<Fk_about> {
  @Override
  public Unbinder bind(Finder finder, Fk_about target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, Fk_about target, Object source) {
    return new AboutUnbinder<>(target, finder, source);
  }
}
