/*
 * Hands the target fragment, finder and view source to a new binding object, which it returns as
 * the Unbinder for later release.
 */
package com.valralor.news.module.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineNoticeFragment_ViewBinder implements ViewBinder<MineNoticeFragment> {
  @Override
  public Unbinder bind(Finder finder, MineNoticeFragment target, Object source) {
    return new MineNoticeFragmentBinding<>(target, finder, source);
  }
}
