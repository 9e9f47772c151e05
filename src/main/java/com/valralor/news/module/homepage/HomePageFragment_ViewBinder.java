/*
 * Casts the target to HomePageFragment and returns a new HomePageFragmentUnbinder, whose
 * constructor does all the view lookups and click wiring.
 */
package com.valralor.news.module.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the views of HomePageFragment.
 */
@SuppressWarnings("unchecked")
public final class HomePageFragment_ViewBinder implements ViewBinder {
    @Override public Unbinder bind(Finder finder, Object target, Object source) {
        return bindFragment(finder, (HomePageFragment) target, source);
    }

    public Unbinder bindFragment(Finder finder, HomePageFragment target, Object source) {
        return new HomePageFragmentUnbinder<>(target, finder, source);
    }
}
