/*
 * Butter Knife binder for Fn_LoginCodeFm. bind hands off to createUnbinder, which returns a new
 * LoginCodeFmUnbinder built from the target, finder and source.
 */
package com.valralor.news.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fn_LoginCodeFm_ViewBinder implements ViewBinder<Fn_LoginCodeFm> {
  @Override
  public Unbinder bind(Finder finder, Fn_LoginCodeFm target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, Fn_LoginCodeFm target, Object source) {
    return new LoginCodeFmUnbinder<>(target, finder, source);
  }
}
