/*
 * Entry point that ButterKnife calls to bind an H5NomalFm. It only creates the unbinder, which
 * performs the lookups and sets up the listeners.
 */
package com.valralor.news.module.h5;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class H5NomalFm_ViewBinder implements ViewBinder<H5NomalFm> {
  @Override
  public Unbinder bind(Finder finder, H5NomalFm target, Object source) {
    return new H5NomalFmUnbinder<>(target, finder, source);
  }
}
