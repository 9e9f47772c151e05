/*
 * Connects ButterKnife to FkLoginDialog. bind passes the finder, target dialog and source to
 * bindDialog, which returns a new FkLoginDialog_ViewBinding as the Unbinder.
 */
package com.valralor.news.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FkLoginDialog_ViewBinder implements ViewBinder<FkLoginDialog> {
  @Override
  public Unbinder bind(Finder finder, FkLoginDialog target, Object source) {
    return bindDialog(finder, target, source);
  }


  public Unbinder bindDialog(Finder finder, FkLoginDialog target,
      Object source) {
    return new FkLoginDialog_ViewBinding<>(target, finder, source);
  }
}
