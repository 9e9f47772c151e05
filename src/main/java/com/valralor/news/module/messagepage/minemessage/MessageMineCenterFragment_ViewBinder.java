/*
 * Butter Knife binder for MessageMineCenterFragment. bind delegates to createUnbinder, which
 * returns a new MineCenterUnbinder constructed from the target fragment, the finder and the source
 * object.
 */
package com.valralor.news.module.messagepage.minemessage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageMineCenterFragment_ViewBinder implements ViewBinder<MessageMineCenterFragment> {
  @Override
  public Unbinder bind(Finder finder, MessageMineCenterFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, MessageMineCenterFragment target, Object source) {
    return new MineCenterUnbinder<>(target, finder, source);
  }
}
