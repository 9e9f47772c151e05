/*
 * ButterKnife view binder for MoodIssuedActivity: bind passes target, finder and source to a new
 * MoodIssuedActivity_ViewBinding, returned as the Unbinder.
 */
package com.valralor.news.module.mood.moodissued;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoodIssuedActivity_ViewBinder implements ViewBinder<MoodIssuedActivity> {
  @Override
  public Unbinder bind(Finder finder, MoodIssuedActivity target, Object source) {
    return new MoodIssuedActivity_ViewBinding<>(target, finder, source);
  }
}
