/*
 * Connects CommentFragment's view fields to the inflated layout and later disconnects them, using
 * ButterKnife's Finder and Unbinder types. The constructor looks up each required view by id and
 * assigns it to the matching field. unbind sets the same nine fields back to null and forgets the
 * fragment.
 */
package com.valralor.news.module.comment;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class CommentFragmentUnbinder<T extends CommentFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is given a field description for its error message. All nine views are required,
   * so a missing or wrongly typed view makes the lookup fail rather than leaving a field null.
   */
  public CommentFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
    target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
    target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
    target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", TextView.class);
    target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
    target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.commentRecyclerview = null;
    target.addImage = null;
    target.addEdit = null;
    target.sendComment = null;
    target.replyers = null;
    target.commentImage = null;
    target.commentImageLayout = null;
    target.deleteImage = null;

    // Dropping the reference releases the fragment and marks this binding as already cleared.
    this.target = null;
  }
}
