package com.valralor.news.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForkActivity_ViewBinder implements ViewBinder<ForkActivity> {
  @Override
  public Unbinder bind(Finder finder, ForkActivity target, Object source) {
    return new ForkActivityUnbinder<>(target, finder, source);
  }
}
