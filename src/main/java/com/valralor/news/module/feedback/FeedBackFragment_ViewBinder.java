/*
 * Butter Knife view binder that binds a FeedBackFragment by returning a FeedBackFragmentUnbinder
 * built from the target, finder and source.
 */
package com.valralor.news.module.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackFragment_ViewBinder implements ViewBinder<FeedBackFragment> {
  @Override
  public Unbinder bind(Finder finder, FeedBackFragment target, Object source) {
    return new FeedBackFragmentUnbinder<>(target, finder, source);
  }
}
