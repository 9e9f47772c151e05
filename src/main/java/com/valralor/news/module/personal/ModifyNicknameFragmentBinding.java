/*
 * Binds the nickname screen's save label, found by id tv_top_right, and its nickname input to the
 * fragment's fields; no click listener is set here, and unbind clears both fields.
 */
package com.valralor.news.module.personal;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class ModifyNicknameFragmentBinding<T extends ModifyNicknameFragment> implements Unbinder {

  protected T target;

  public ModifyNicknameFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.save = finder.findRequiredViewAsType(source, R.id.tv_top_right, "field 'save'", TextView.class);
    target.nickname = finder.findRequiredViewAsType(source, R.id.nikename, "field 'nickname'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.save = null;
    target.nickname = null;
    this.target = null;
  }
}
