/*
 * ButterKnife binder for CollecFm. bind treats its second argument as the fragment and passes its
 * third on as the view source for CollecFmUnbinder.
 */
package com.valralor.news.module.collect;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollecFm_ViewBinder implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object source, Object unbinder) {
        return this.createUnbinder(finder, (CollecFm)source, unbinder);
    }

    public Unbinder createUnbinder(Finder finder, CollecFm target, Object source) {
        return new CollecFmUnbinder<>(target, finder, source);
    }
}
