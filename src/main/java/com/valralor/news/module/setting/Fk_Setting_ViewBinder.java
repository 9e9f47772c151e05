/*
 * Casts the generic bind target to Fk_Setting and returns a FkSettingUnbinder, whose constructor
 * does all of the view lookup and listener wiring.
 */
package com.valralor.news.module.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Fk_Setting_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindSetting(finder,(Fk_Setting) target,source);
  }

  public Unbinder bindSetting(Finder finder, Fk_Setting target, Object source){
      return new FkSettingUnbinder<>(target,finder,source);
  }
}
