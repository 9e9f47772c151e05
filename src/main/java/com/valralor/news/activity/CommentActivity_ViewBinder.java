/*
 * Supplies ButterKnife's binder for CommentActivity: bind returns a new CommentActivityBinder made
 * from the target, finder and source.
 */
package com.valralor.news.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentActivity_ViewBinder implements ViewBinder<CommentActivity> {
  @Override
  public Unbinder bind(Finder finder, CommentActivity target, Object source) {
    return new CommentActivityBinder<>(target, finder, source);
  }
}
