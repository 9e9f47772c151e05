/*
 * Binds MineHomePageFragment's layout views to its fields and routes clicks on five views to the
 * fragment's onClick, then reverses the binding in unbind. signature is both a field and a click
 * target. ll_attention, ll_fans, ll_theme and iv_top_left only get listeners, so their View
 * references are kept here rather than on the fragment. unbind clears the fields, detaches each
 * listener through those kept references and then drops target, so a second call throws.
 */
package com.valralor.news.module.minepage.minehomepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;

public class MineHomePageFragmentUnbinder<T extends MineHomePageFragment> implements Unbinder {
  protected T target;

  private View signatureView;
  private View attentionView;
  private View fansView;
  private View themeView;
  private View topLeftView;

  /**
   * findRequiredView fails if an id is missing from source, so the layout must contain all five
   * click ids as well as the six field-only views.
   */
  public MineHomePageFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.head_image = finder.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", SimpleDraweeView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_signature = finder.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_attention_num = finder.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tv_attention_num'", TextView.class);
    target.tv_theme_num = finder.findRequiredViewAsType(source, R.id.tv_theme_num, "field 'tv_theme_num'", TextView.class);
    target.tv_fans_num = finder.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    view = finder.findRequiredView(source, R.id.signature, "field 'signature' and method 'onClick'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'", ImageView.class);
    signatureView = view;
    // Each listener forwards to the shared target.onClick, which switches on the view id;
    // debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The description mentions only the method because no fragment field holds this view;
    // attentionView is the only reference used later to detach it.
    view = finder.findRequiredView(source, R.id.ll_attention, "method 'onClick'");
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_theme, "method 'onClick'");
    themeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end, so repeating unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_image = null;
    target.tv_name = null;
    target.tv_signature = null;
    target.tv_attention_num = null;
    target.tv_theme_num = null;
    target.tv_fans_num = null;
    target.signature = null;

    // Listeners are detached through the saved views, which releases the anonymous listeners that
    // capture target.
    signatureView.setOnClickListener(null);
    signatureView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    themeView.setOnClickListener(null);
    themeView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
