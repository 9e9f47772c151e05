/*
 * Casts the target to SystemMessageListFm and returns a new SystemMessageListBinder built from the
 * target, finder and source. The caller keeps that Unbinder to release the bindings later.
 */
package com.valralor.news.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SystemMessageListFm_ViewBinder implements ViewBinder {

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (com.valralor.news.module.message.SystemMessageListFm) target, source);
  }

  public Unbinder bindViews(Finder finder, com.valralor.news.module.message.SystemMessageListFm target, Object source) {
    return new SystemMessageListBinder<>(target,finder,source);
  }
}
