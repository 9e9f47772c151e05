/*
 * Binds the eight account-setting views of AccountSettingFragment through Butter Knife: the
 * constructor fetches each required view by id from source and writes it into the matching
 * fragment field, and unbind nulls those same fields.
 */
package com.valralor.news.module.account;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class AccountSettingBinding<T extends AccountSettingFragment> implements Unbinder {
  protected T view;

  public AccountSettingBinding(T target, Finder finder, Object source) {
    this.view = target;

    // The id is spelled mobile_layput, and it must match the layout resource and the @BindView on
    // the fragment field.
    target.mobileLayout = finder.findRequiredViewAsType(source, R.id.mobile_layput, "field 'mobileLayout'", RelativeLayout.class);
    target.wechatLayout = finder.findRequiredViewAsType(source, R.id.wechat_layout, "field 'wechatLayout'", RelativeLayout.class);
    target.qqLayout = finder.findRequiredViewAsType(source, R.id.qq_layout, "field 'qqLayout'", RelativeLayout.class);
    target.sinaLayout = finder.findRequiredViewAsType(source, R.id.sina_layout, "field 'sinaLayout'", RelativeLayout.class);
    // The mobile number text is the view with id textView2.
    target.mobile = finder.findRequiredViewAsType(source, R.id.textView2, "field 'mobile'", TextView.class);
    target.weChat = finder.findRequiredViewAsType(source, R.id.tv_wechat_bind, "field 'weChat'", TextView.class);
    target.qq = finder.findRequiredViewAsType(source, R.id.tv_qq_bind, "field 'qq'", TextView.class);
    target.sina = finder.findRequiredViewAsType(source, R.id.tv_sina_bind, "field 'sina'", TextView.class);
  }

  public void unbind() {
    T target = this.view;
    // Unbind may run only once per binding; a repeat call throws because view is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mobileLayout = null;
    target.wechatLayout = null;
    target.qqLayout = null;
    target.sinaLayout = null;
    target.mobile = null;
    target.weChat = null;
    target.qq = null;
    target.sina = null;

    this.view = null;
  }
}
