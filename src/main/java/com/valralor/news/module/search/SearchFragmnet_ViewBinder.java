/*
 * Plugs the fragment into ButterKnife: bind wraps the target, finder and source in a
 * SearchFragmentBinding and returns it as the Unbinder.
 */
package com.valralor.news.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragmnet_ViewBinder implements ViewBinder<SearchFragmnet> {
  @Override
  public Unbinder bind(Finder finder, SearchFragmnet target, Object source) {
    return new SearchFragmentBinding<>(target, finder, source);
  }
}
