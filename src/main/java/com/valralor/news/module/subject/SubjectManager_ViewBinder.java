/*
 * Casts the bind target to SubjectManager and returns a SubjectUnbinder, whose constructor looks
 * up and assigns the four bound views.
 */
package com.valralor.news.module.subject;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SubjectManager_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindSubject(finder,(SubjectManager) target,source);
  }

  public Unbinder bindSubject(Finder finder, SubjectManager manager, Object source){
      return  new SubjectUnbinder<>(manager,finder,source);
  }
}
