/*
 * Entry point that binds the fragment's views. bind hands off to createUnbinder, and the returned
 * Unbinder does the view lookups and later clears them.
 */
package com.valralor.news.module.bindmobile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindMobileFragmnet_ViewBinder implements ViewBinder<BindMobileFragmnet> {
  @Override
  public Unbinder bind(Finder finder, BindMobileFragmnet target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, BindMobileFragmnet target, Object source) {
    return new BindMobileFragmnet_Unbinder<>(target, finder, source);
  }
}
