/*
 * Binds the notice fragment's views to its fields and sends clicks on nine views to its single
 * onClick handler. The constructor looks up every view in the source through the Finder and stores
 * it on the target. For each clickable view it also keeps its own reference, so the listener can
 * be removed later. unbind reverses all of this: it clears every target field, detaches each
 * stored listener and drops the target, so a binding can be unbound only once.
 */
package com.valralor.news.module.notice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;

/**
 * The type parameter lets the binding serve the fragment or a subclass while writing straight into
 * its non-private view fields.
 */
public class MineNoticeFragmentBinding<T extends MineNoticeFragment> implements Unbinder {
  protected T target;

  /**
   * These private references exist only so unbind can detach the click listeners. They hold the
   * same views as the matching target fields, except cancelView, which has no target field.
   */
  private View llNotadaView;

  private View tvNodataView;

  private View llAllView;

  private View tvNewsView;

  private View tvCommentView;

  private View addImageView;

  private View addButtonView;

  private View deleteImageView;

  private View cancelView;

  /**
   * Every listed id must be present in source; each lookup throws if an id is missing or of the
   * wrong type. A layout change that drops or retypes one of these views therefore fails here
   * rather than at first use.
   */
  public MineNoticeFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted string only feeds the error message built when the lookup fails.
    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
    // Clickable views are fetched once as a plain View and then cast. The untyped reference is
    // kept for the listener and its cleanup, while the cast one goes to the fragment field.
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
    target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    llNotadaView = view;
    // The debouncing listener drops a further click that arrives before the main thread has
    // finished with the first, so a double tap reaches onClick once. All click views share
    // target.onClick, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    tvNodataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all' and method 'onClick'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    llAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // view_bg is stored as a plain View, so it needs no cast step.
    target.view_bg = finder.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    view = finder.findRequiredView(source, R.id.tv_news, "field 'tv_news' and method 'onClick'");
    target.tv_news = finder.castView(view, R.id.tv_news, "field 'tv_news'", TextView.class);
    tvNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'onClick'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views fetched without a handler need no private reference, because unbind only nulls their
    // target fields.
    target.recomment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'recomment'", EditText.class);
    target.butoom_layout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'butoom_layout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.comment_detail_add_iamge, "field 'comment_detail_add_iamge' and method 'onClick'");
    target.comment_detail_add_iamge = finder.castView(view, R.id.comment_detail_add_iamge, "field 'comment_detail_add_iamge'", Button.class);
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_detail_add_btn, "field 'comment_detail_add_btn' and method 'onClick'");
    target.comment_detail_add_btn = finder.castView(view, R.id.comment_detail_add_btn, "field 'comment_detail_add_btn'", TextView.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.delete_image, "field 'deleteCommentImage' and method 'onClick'");
    target.deleteCommentImage = finder.castView(view, R.id.delete_image, "field 'deleteCommentImage'", ImageView.class);
    deleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    // The cancel view is bound for its click only; nothing is stored on the fragment.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * After this call every bound field on the fragment is null, so any code that touches those
   * fields later must check them first.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call sees the cleared target and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;
    target.mRecyclerView = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.tv_nodata = null;
    target.ll_all = null;
    target.view_bg = null;
    target.tv_news = null;
    target.tv_comment = null;
    target.recomment = null;
    target.butoom_layout = null;
    target.comment_detail_add_iamge = null;
    target.comment_detail_add_btn = null;
    target.commentImage = null;
    target.deleteCommentImage = null;
    target.commentImageLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    llNotadaView.setOnClickListener(null);
    llNotadaView = null;
    tvNodataView.setOnClickListener(null);
    tvNodataView = null;
    llAllView.setOnClickListener(null);
    llAllView = null;
    tvNewsView.setOnClickListener(null);
    tvNewsView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    deleteImageView.setOnClickListener(null);
    deleteImageView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // Clearing the target last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
