/*
 * Fills the fragment's view fields from the source in the constructor and sets them all to null in
 * unbind. After unbinding, the fragment must not use those fields.
 */
package com.valralor.news.module.messagepage.minemessage;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.viewpager.BanSlidingViewPager;

/**
 * Binds the tabs, red dots and pager of MessageMineCenterFragment and clears them on unbind.
 */
public class MineCenterUnbinder<T extends MessageMineCenterFragment> implements Unbinder {
  protected T target;

  public MineCenterUnbinder(T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup is required, so a view missing from the layout makes construction fail instead
    // of leaving a null field.
    target.attention_point = finder.findRequiredView(source, R.id.attention_point, "field 'attention_point'");
    target.rb_attention = finder.findRequiredViewAsType(source, R.id.rb_attention, "field 'rb_attention'", RadioButton.class);
    target.rb_comment = finder.findRequiredViewAsType(source, R.id.rb_comment, "field 'rb_comment'", RadioButton.class);
    target.rb_zan = finder.findRequiredViewAsType(source, R.id.rb_zan, "field 'rb_zan'", RadioButton.class);
    target.rg_contro = finder.findRequiredViewAsType(source, R.id.rg_contro, "field 'rg_contro'", RadioGroup.class);
    // The viewpager field is bound from R.id.viewpager_community, so its id and field name differ.
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager_community, "field 'viewpager'", BanSlidingViewPager.class);
    target.zan_point = finder.findRequiredView(source, R.id.zan_point, "field 'zan_point'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.attention_point = null;
    target.rb_attention = null;
    target.rb_comment = null;
    target.rb_zan = null;
    target.rg_contro = null;
    target.viewpager = null;
    target.zan_point = null;
    this.target = null;
  }
}
