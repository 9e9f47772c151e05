package com.valralor.news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;

/**
 * Binds ReplyActivity's views; iv_cancel, ll and iv_back go to its onClick.
 */
public class ReplyActivity_ViewBinding<T extends ReplyActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  public ReplyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back' and method 'onClick'", ImageView.class);
    target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
    target.ll_notada = finder.findRequiredViewAsType(source, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
    target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.bottomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
    target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
    target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);
    target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.tv_noreply = finder.findRequiredViewAsType(source, R.id.tv_noreply, "field 'tv_noreply'", TextView.class);
    clickViews = new View[]{finder.findRequiredView(source, R.id.iv_cancel, "method 'onClick'"), finder.findRequiredView(source, R.id.ll, "method 'onClick'"), target.iv_back};
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    for (View v : clickViews) {
      v.setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iv_back = null;
    target.commentRecyclerview = null;
    target.ll_notada = null;
    target.iv_nodata = null;
    target.swipeToLoadLayout = null;
    target.bottomLayout = null;
    target.addImage = null;
    target.addEdit = null;
    target.sendComment = null;
    target.commentImage = null;
    target.commentImageLayout = null;
    target.deleteImage = null;
    target.replyers = null;
    target.tv_nodata = null;
    target.rl_main = null;
    target.tv_noreply = null;
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
