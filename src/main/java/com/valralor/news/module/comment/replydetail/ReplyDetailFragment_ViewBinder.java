/*
 * Binds a ReplyDetailFragment's views: bind passes the finder and source to a new
 * ReplyDetailFragmentUnbinder, which does the lookups and is returned for later unbinding.
 */
package com.valralor.news.module.comment.replydetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReplyDetailFragment_ViewBinder implements ViewBinder<ReplyDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, ReplyDetailFragment target, Object source) {
    return new ReplyDetailFragmentUnbinder<>(target, finder, source);
  }
}
