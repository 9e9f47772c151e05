/*
 * Butter Knife binder: casts the target to RecyclerViewListFm, so any other target throws
 * ClassCastException, and returns a new RecyclerViewListFmBinding built from fragment, finder and
 * source.
 */
package com.valralor.news.recycleview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecyclerViewListFm_ViewBinder implements ViewBinder {
	@Override
	public Unbinder bind(final Finder finder, final Object target, Object source) {
		return this.bindFragment(finder, (RecyclerViewListFm)target, source);
	}
	public Unbinder bindFragment(final Finder finder, final RecyclerViewListFm fm, final Object source) {
		return new RecyclerViewListFmBinding<>(fm, finder, source);
	}
}
