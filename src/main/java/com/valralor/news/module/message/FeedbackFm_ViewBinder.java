/*
 * Casts the target to FeedbackFm and returns a FeedbackFmUnbinder, which performs the lookups and
 * later releases them through unbind.
 */
package com.valralor.news.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackFm_ViewBinder implements ViewBinder {

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (com.valralor.news.module.message.FeedbackFm) target, source);
  }

  public Unbinder bindViews(Finder finder, com.valralor.news.module.message.FeedbackFm target, Object source) {
    return new FeedbackFmUnbinder<>(target,finder,source);
  }
}
