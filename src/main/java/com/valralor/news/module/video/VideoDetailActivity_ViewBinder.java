/*
 * Binds VideoDetailActivity's views by delegating bind to createBinder, which returns a
 * VideoDetailActivityUnbinder built from the target, finder and source.
 */
package com.valralor.news.module.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoDetailActivity_ViewBinder implements ViewBinder<VideoDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoDetailActivity target, Object source) {
    return createBinder(finder, target, source);
  }

  public Unbinder createBinder(Finder finder, VideoDetailActivity target, Object source) {
    return new VideoDetailActivityUnbinder<>(target, finder, source);
  }
}
