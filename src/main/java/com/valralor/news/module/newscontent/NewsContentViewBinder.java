/*
 * Binds a NewsContentFm's view fields and click handlers, in the form ButterKnife generates. The
 * constructor looks up each required view by id and assigns it to the matching target field.
 * Clicks on the reload, thumbs, share, comment and collection views all go to target.onClick, so
 * that method must tell them apart by view id. The five clickable views are also kept here so
 * unbind can detach their listeners. Unbind nulls every bound field and may run only once per
 * binder.
 */
package com.valralor.news.module.newscontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.X5WebView;
import com.valralor.news.view.thumbs.ThumbsUpCountView;

public class NewsContentViewBinder<T extends NewsContentFm> implements Unbinder {
  /**
   * Cleared last in unbind; a null target marks this binder as already unbound.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the same applies to the four view
   * fields below.
   */
  private View reloadView;

  private View thumbsView;

  private View shareView;

  private View commentView;

  private View collectionView;

  /**
   * The finder locates views inside source; each description string names the field and method in
   * the error the finder raises when an id is missing from the layout.
   */
  public NewsContentViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    View view;
    // Clickable views are first looked up as a plain View and then cast, so the uncast reference
    // can be kept for removing the listener later.
    view = finder.findRequiredView(source, R.id.web_reload, "field 'reloadTag' and method 'onClick'");
    target.reloadTag = finder.castView(view, R.id.web_reload, "field 'reloadTag'", LinearLayout.class);
    reloadView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_reload_content = finder.findRequiredViewAsType(source, R.id.tv_web_reload, "field 'tv_reload_content'", TextView.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", RelativeLayout.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.thumbs_view, "field 'thumbs_view' and method 'onClick'");
    target.thumbs_view = finder.castView(view, R.id.thumbs_view, "field 'thumbs_view'", ThumbsUpCountView.class);
    thumbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'onClick'");
    target.rl_share = finder.castView(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_share = finder.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rl_comment' and method 'onClick'");
    target.rl_comment = finder.castView(view, R.id.rl_comment, "field 'rl_comment'", RelativeLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_comment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_collection, "field 'rl_collection' and method 'onClick'");
    target.rl_collection = finder.castView(view, R.id.rl_collection, "field 'rl_collection'", RelativeLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_collection = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the view fields below, because
    // they were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the target's view references so the fragment no longer holds its old views after
    // unbinding.
    target.mWebView = null;
    target.reloadTag = null;
    target.tv_reload_content = null;
    target.ll_bottom = null;
    target.rl_main = null;
    target.thumbs_view = null;
    target.rl_share = null;
    target.tv_share = null;
    target.rl_comment = null;
    target.tv_comment = null;
    target.rl_collection = null;
    target.iv_collection = null;

    // Listeners are removed before the references are dropped, so the detached views stop calling
    // into the target.
    reloadView.setOnClickListener(null);
    reloadView = null;
    thumbsView.setOnClickListener(null);
    thumbsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;

    this.target = null;
  }
}
