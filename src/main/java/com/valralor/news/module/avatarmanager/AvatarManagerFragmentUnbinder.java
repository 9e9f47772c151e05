/*
 * Binds the four views of AvatarManagerFragment on construction and clears them in unbind, which
 * may run only once.
 */
package com.valralor.news.module.avatarmanager;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;

public class AvatarManagerFragmentUnbinder<T extends AvatarManagerFragment> implements Unbinder {
  protected T fragment;

  /**
   * Each lookup throws if the id is absent or the view has another type, and names the field in
   * the message.
   */
  public AvatarManagerFragmentUnbinder(T fragment, Finder finder, Object source) {
    this.fragment = fragment;

    fragment.titleLayout = finder.findRequiredViewAsType(source, R.id.avatar_title_layout, "field 'titleLayout'", LinearLayout.class);
    fragment.avatar = finder.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatar'", SimpleDraweeView.class);
    fragment.rightIcon = finder.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    fragment.leftBack = finder.findRequiredViewAsType(source, R.id.left_back, "field 'leftBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T fragment = this.fragment;
    // A second unbind finds the fragment reference already null and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    fragment.titleLayout = null;
    fragment.avatar = null;
    fragment.rightIcon = null;
    fragment.leftBack = null;

    // Dropping the reference is what marks the binding as cleared.
    this.fragment = null;
  }
}
