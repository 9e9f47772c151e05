/*
 * Binds four views of a ForkActivity layout into the activity's fields when it is constructed, and
 * clears them again on unbind. The lookups are required ones, so a layout that lacks any of the
 * ids fails at construction.
 */
package com.valralor.news.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.BottomBar;

public class ForkActivityUnbinder<T extends ForkActivity> implements Unbinder {
  protected T target;

  public ForkActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.guide = finder.findRequiredViewAsType(source, R.id.guide, "field 'guide'", ImageView.class);
    target.bottomBar = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", BottomBar.class);
    target.view_message_red = finder.findRequiredView(source, R.id.view_message_red, "field 'view_message_red'");
    target.view_mine_red = finder.findRequiredView(source, R.id.view_mine_red, "field 'view_mine_red'");
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the null check catch a second unbind, which throws instead of
    // clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guide = null;
    target.bottomBar = null;
    target.view_message_red = null;
    target.view_mine_red = null;

    this.target = null;
  }
}
