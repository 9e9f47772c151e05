package com.valralor.news.module.minepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for this fragment. Binding is handed to MinePageFragmentUnbinder.
 */
public final class MinePageFragment_ViewBinder implements ViewBinder<MinePageFragment> {
  @Override public Unbinder bind(Finder finder, MinePageFragment target, Object source
      ) { return bindFragment(finder, target, source); }


  public Unbinder bindFragment(Finder finder,
      MinePageFragment fragment, Object source) {
    return new MinePageFragmentUnbinder<>(fragment, finder, source);
  }
}
