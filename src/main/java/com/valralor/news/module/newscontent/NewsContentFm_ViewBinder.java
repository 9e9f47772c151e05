/*
 * Butter Knife binder for NewsContentFm: bind passes the fragment, the view finder and the source
 * to a new NewsContentViewBinder and returns it as the Unbinder.
 */
package com.valralor.news.module.newscontent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding of NewsContentFm's views to NewsContentViewBinder.
 */
public final class NewsContentFm_ViewBinder implements ViewBinder<NewsContentFm> {
  @Override
  public Unbinder bind(Finder finder, final NewsContentFm target, Object source) {
    return new NewsContentViewBinder<>(target, finder, source);
  }
}
