/*
 * Butter Knife view binder: bind returns a ThemeSquareActivity_ViewBinding for the given activity,
 * finder and source.
 */
package com.valralor.news.module.thememanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThemeSquareActivity_ViewBinder implements ViewBinder<ThemeSquareActivity> {
    @Override public Unbinder bind(Finder finder, ThemeSquareActivity target, Object source) {
        return new ThemeSquareActivity_ViewBinding<>(target, finder, source);
    }
}
