/*
 * Fills ten view fields of the personal center fragment from layout ids and clears them on unbind.
 * No listeners are attached, so unbind has only fields to null. Some field names differ from their
 * ids: nickname comes from text_nikename, gener from text_gener, tv_signature from text_signature
 * and nicknameLayout from nikename_layout.
 */
package com.valralor.news.module.personal;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;

public class PersonalCenterFragmentBinding<T extends PersonalCenterFragment> implements Unbinder {

  /**
   * Set in the constructor and cleared last in unbind; null means the bindings are already gone.
   */
  protected T target;

  public PersonalCenterFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here instead of leaving
    // a null field behind.
    target.userHead = finder.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", SimpleDraweeView.class);
    target.leftBack = finder.findRequiredViewAsType(source, R.id.left_back, "field 'leftBack'", ImageView.class);
    target.left_back_layout = finder.findRequiredViewAsType(source, R.id.left_back_layout, "field 'left_back_layout'", LinearLayout.class);
    target.nickname = finder.findRequiredViewAsType(source, R.id.text_nikename, "field 'nickname'", TextView.class);
    target.gener = finder.findRequiredViewAsType(source, R.id.text_gener, "field 'gener'", TextView.class);
    target.tv_signature = finder.findRequiredViewAsType(source, R.id.text_signature, "field 'tv_signature'", TextView.class);
    target.sexLayout = finder.findRequiredViewAsType(source, R.id.sex_layout, "field 'sexLayout'", LinearLayout.class);
    target.nicknameLayout = finder.findRequiredViewAsType(source, R.id.nikename_layout, "field 'nicknameLayout'", LinearLayout.class);
    target.signature_layout = finder.findRequiredViewAsType(source, R.id.signature_layout, "field 'signature_layout'", RelativeLayout.class);
    target.ll_top = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHead = null;
    target.leftBack = null;
    target.left_back_layout = null;
    target.nickname = null;
    target.gener = null;
    target.tv_signature = null;
    target.sexLayout = null;
    target.nicknameLayout = null;
    target.signature_layout = null;
    target.ll_top = null;

    // Dropping the target ends this binding's reference to the fragment.
    this.target = null;
  }
}
