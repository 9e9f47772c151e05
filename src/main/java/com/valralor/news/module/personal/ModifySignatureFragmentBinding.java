/*
 * Binds the signature screen's text input and character-count label to the fragment and sends
 * clicks on the tv_top_right view to its onClick; unbind clears the two fields, detaches the
 * listener and drops the target.
 */
package com.valralor.news.module.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class ModifySignatureFragmentBinding<T extends ModifySignatureFragment> implements Unbinder {

  protected T target;

  /**
   * Kept only so unbind can detach its listener, because the target has no field for this view.
   */
  private View topRightView;

  public ModifySignatureFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et = finder.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv_size = finder.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_top_right, "method 'onClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on repeated unbind because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et = null;
    target.tv_size = null;

    topRightView.setOnClickListener(null);
    topRightView = null;
    this.target = null;
  }
}
