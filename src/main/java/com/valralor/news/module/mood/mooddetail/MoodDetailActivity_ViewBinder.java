/*
 * Lets ButterKnife bind MoodDetailActivity's views by creating a MoodDetailActivity_ViewBinding
 * from the given target, finder and source.
 */
package com.valralor.news.module.mood.mooddetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoodDetailActivity_ViewBinder implements ViewBinder<MoodDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MoodDetailActivity target, Object source) {
    return new MoodDetailActivity_ViewBinding<>(target, finder, source);
  }
}
