/*
 * Casts the target to MessageCenterFm and returns a new MessageCenterBinder built from the target,
 * finder and source. The caller keeps that Unbinder to release the bindings.
 */
package com.valralor.news.module.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageCenterFm_ViewBinder implements ViewBinder {

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (com.valralor.news.module.message.MessageCenterFm) target, source);
  }

  public Unbinder bindViews(Finder finder, com.valralor.news.module.message.MessageCenterFm target, Object source) {
    return new MessageCenterBinder<>(target,finder,source);
  }
}
