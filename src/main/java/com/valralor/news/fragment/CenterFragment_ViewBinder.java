/*
 * Adapts the binder to ButterKnife's ViewBinder interface. bind delegates to bindFragment, which
 * builds a CenterFragmentBinder whose Unbinder later clears those bindings.
 */
package com.valralor.news.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CenterFragment_ViewBinder implements ViewBinder<CenterFragment> {
    @Override
    public Unbinder bind(Finder finder, CenterFragment target, Object source) {
        return bindFragment(finder, target, source);
    }

    public Unbinder bindFragment(Finder finder, CenterFragment fragment, Object source) {
        return new CenterFragmentBinder<>(fragment, finder, source);
    }
}
