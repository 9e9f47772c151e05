/*
 * Connects ButterKnife to ReplyActivity: both bind methods return a ReplyActivity_ViewBinding
 * built from the target, finder and source, which serves as the Unbinder.
 */
package com.valralor.news.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReplyActivity_ViewBinder implements ViewBinder<ReplyActivity> {
  @Override
  public Unbinder bind(Finder finder, ReplyActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, ReplyActivity target, Object source) {
    return new ReplyActivity_ViewBinding<>(target, finder, source);
  }
}
