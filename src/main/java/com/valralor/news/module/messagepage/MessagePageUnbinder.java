package com.valralor.news.module.messagepage;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.viewpager.BanSlidingViewPager;

/**
 * Keeps the bound fragment so that unbind can null every field it set.
 */
public class MessagePageUnbinder<T extends MessagePageFragment> implements Unbinder
    {
  protected T target;

  public MessagePageUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView fails when an id is absent from the source view, so all six ids must exist
    // in the inflated layout.
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager_community, "field 'viewpager'", BanSlidingViewPager.class);
    target.rg_contro = finder.findRequiredViewAsType(source, R.id.rg_contro, "field 'rg_contro'", RadioGroup.class);
    target.rb_system = finder.findRequiredViewAsType(source, R.id.rb_system, "field 'rb_system'", RadioButton.class);
    target.rb_message = finder.findRequiredViewAsType(source, R.id.rb_message, "field 'rb_message'", RadioButton.class);
    target.system_point = finder.findRequiredView(source, R.id.system_point, "field 'system_point'");
    target.message_point = finder.findRequiredView(source, R.id.message_point, "field 'message_point'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws. A null target marks that the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.rg_contro = null;
    target.rb_system = null;
    target.rb_message = null;
    target.system_point = null;
    target.message_point = null;

    this.target = null;
  }
}
