/*
 * Butter Knife binder for ModifyNicknameFragment; it returns a ModifyNicknameFragmentBinding that
 * binds the target's views from the given source.
 */
package com.valralor.news.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyNicknameFragment_ViewBinder implements ViewBinder<ModifyNicknameFragment> {
  @Override
  public Unbinder bind(Finder finder, ModifyNicknameFragment target, Object source) {
    return new ModifyNicknameFragmentBinding<>(target, finder, source);
  }

}
