/*
 * Builds the view bindings for HomePageRecommendFragment by handing finder, target and source to
 * FragmentUnbinder. That constructor does all the lookups, and the returned Unbinder clears them
 * later.
 */
package com.valralor.news.module.recommend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePageRecommendFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {

    // The target is cast to the fragment type, so any other target throws ClassCastException.
    Unbinder fragmentUnbinder = createUnbinder(finder, (HomePageRecommendFragment) target, source);

    return fragmentUnbinder;
  }

  public Unbinder createUnbinder(Finder finder, HomePageRecommendFragment target, Object source) {

    return new FragmentUnbinder<>(target, finder, source);
  }
}
