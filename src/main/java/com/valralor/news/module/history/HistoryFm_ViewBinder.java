/*
 * Connects HistoryFm to ButterKnife binding: bind builds a HistoryFmUnbinder, whose constructor
 * assigns the view fields, and returns it for the later unbind.
 */
package com.valralor.news.module.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryFm_ViewBinder implements ViewBinder<HistoryFm> {
  @Override
  public Unbinder bind(Finder finder, HistoryFm target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, HistoryFm target, Object source) {
   return new HistoryFmUnbinder<>(target, finder, source);
  }
}
