package com.valralor.news.module.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for PersonalCenterFragment; it returns a PersonalCenterFragmentBinding that
 * binds the target's views from the given source.
 */
public final class PersonalCenterFragment_ViewBinder implements ViewBinder<PersonalCenterFragment> {
  @Override
  public Unbinder bind(Finder finder, PersonalCenterFragment target, Object source) {
    return new PersonalCenterFragmentBinding<>(target, finder, source);
  }

}
