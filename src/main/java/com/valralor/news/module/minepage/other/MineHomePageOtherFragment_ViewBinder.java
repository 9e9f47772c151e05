/*
 * Butter Knife entry point that binds a MineHomePageOtherFragment by creating its unbinder, which
 * does every lookup in its constructor.
 */
package com.valralor.news.module.minepage.other;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineHomePageOtherFragment_ViewBinder implements ViewBinder<MineHomePageOtherFragment> {
  @Override
  public Unbinder bind(Finder finder, MineHomePageOtherFragment target, Object source) {
    return new MineHomePageOtherFragmentUnbinder<>(target, finder, source);
  }
}
