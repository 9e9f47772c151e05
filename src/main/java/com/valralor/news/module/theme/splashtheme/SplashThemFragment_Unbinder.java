/*
 * Wires the fragment's three view fields to views found in source and routes bt_ok clicks to the
 * fragment's onClick through a debouncing listener. The constructor does all the binding; unbind
 * undoes it once, nulling the fields and removing the click listener from the button kept in
 * viewBtOk.
 */
package com.valralor.news.module.theme.splashtheme;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;

public class SplashThemFragment_Unbinder<T extends SplashThemFragment> implements Unbinder {
  protected T target;

  private View viewBtOk;

  public SplashThemFragment_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", LoadRecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
    target.bt_ok = finder.castView(view, R.id.bt_ok, "field 'bt_ok'", Button.class);
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.bt_ok = null;
    target.tv_hint = null;

    // The listener captures the fragment, so it is removed as well to stop the button from keeping
    // the fragment reachable.
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;

    this.target = null;
  }
}
