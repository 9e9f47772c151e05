/*
 * Connects HeadImageSaveFm to its view bindings. bind forwards to createUnbinder, which builds a
 * HeadImageSaveFmBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.valralor.news.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class HeadImageSaveFm_ViewBinder implements ViewBinder<HeadImageSaveFm> {
  @Override
  public Unbinder bind(final Finder finder, final HeadImageSaveFm target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final HeadImageSaveFm target,
      Object source) {
    return new HeadImageSaveFmBinding<>(target, finder, source);
  }
}
