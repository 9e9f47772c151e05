package com.valralor.news.module.messagepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for this fragment. Binding is handed to MessagePageUnbinder, which also
 * clears the fields later.
 */
public final class MessagePageFragment_ViewBinder implements ViewBinder<MessagePageFragment> {
  @Override public Unbinder bind(Finder finder, MessagePageFragment target, Object source
      ) { return bindFragment(finder, target, source); }


  public Unbinder bindFragment(Finder finder,
      MessagePageFragment fragment, Object source) {
    return new MessagePageUnbinder<>(fragment, finder, source);
  }
}
