/*
 * Butter Knife entry point for AccountSettingFragment: bind delegates to createUnbinder, whose
 * AccountSettingBinding looks up all eight views at construction and is the handle that later
 * clears them.
 */
package com.valralor.news.module.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountSettingFragment_ViewBinder implements ViewBinder<AccountSettingFragment> {
  @Override
  public Unbinder bind(Finder finder, AccountSettingFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, AccountSettingFragment target, Object source) {
    return new AccountSettingBinding<>(target, finder, source);
  }
}
