/*
 * Butter Knife binder for ModifySignatureFragment; it returns a ModifySignatureFragmentBinding
 * that binds the target's views from the given source.
 */
package com.valralor.news.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifySignatureFragment_ViewBinder implements ViewBinder<ModifySignatureFragment> {
  @Override
  public Unbinder bind(Finder finder, ModifySignatureFragment target, Object source) {
    return new ModifySignatureFragmentBinding<>(target, finder, source);
  }

}
