/*
 * Gives ButterKnife an entry point for AvatarManagerFragment; bind does its work by constructing
 * the unbinder, whose constructor sets the view fields.
 */
package com.valralor.news.module.avatarmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AvatarManagerFragment_ViewBinder implements ViewBinder<AvatarManagerFragment> {
  public AvatarManagerFragment_ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, AvatarManagerFragment target, Object source) {
    return new AvatarManagerFragmentUnbinder<>(target, finder, source);
  }
}
