/*
 * Butter Knife view binder: bind returns a ZanPersonListFragment_ViewBinding built from the target
 * fragment, the finder and the source.
 */
package com.valralor.news.module.notice.ZanPerson;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZanPersonListFragment_ViewBinder implements ViewBinder<ZanPersonListFragment> {
    @Override public Unbinder bind(Finder finder, ZanPersonListFragment target, Object source) {
        return new ZanPersonListFragment_ViewBinding<>(target, finder, source);
    }
}
