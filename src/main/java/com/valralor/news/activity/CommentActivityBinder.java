package com.valralor.news.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;

/**
 * Binds CommentActivity's views; iv_cancel and ll go to its onClick.
 */
public class CommentActivityBinder<T extends CommentActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  public CommentActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
    target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
    target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
    target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.buttomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'buttomLayout'", RelativeLayout.class);
    target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", SimpleDraweeView.class);
    target.rl_main = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.rl_content = finder.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll' and method 'onClick'", RelativeLayout.class);
    target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.iv_cancel = finder.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel' and method 'onClick'", ImageView.class);
    target.edit_layout = finder.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    clickViews = new View[]{target.iv_cancel, target.ll};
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
    target.commentRecyclerview = null;
    target.addEdit = null;
    target.addImage = null;
    target.sendComment = null;
    target.swipeToLoadLayout = null;
    target.buttomLayout = null;
    target.replyers = null;
    target.deleteImage = null;
    target.commentImageLayout = null;
    target.commentImage = null;
    target.rl_main = null;
    target.rl_content = null;
    target.ll = null;
    target.rl_top = null;
    target.iv_cancel = null;
    target.edit_layout = null;
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
