/*
 * Binds fifteen views of MoodDetailActivity into its fields when constructed and sets them all to
 * null on unbind. It attaches no listeners.
 */
package com.valralor.news.module.mood.mooddetail;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class MoodDetailActivity_ViewBinding<T extends MoodDetailActivity> implements Unbinder {
    /**
     * Cleared at the end of unbind; a null target is how a repeated unbind is detected.
     */
    protected T target;

    public MoodDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup is required and typed, so a missing id or a view of another class makes
        // construction fail instead of leaving a bad field.
        target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.commentRecyclerview = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentRecyclerview'", RecyclerView.class);
        target.edit_layout = finder.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
        // Several ids differ from their field names. comment_detail_add_iamge binds addImage,
        // butoom_layout binds buttomLayout, comment_detail_add_btn binds sendComment, rl_top binds
        // rl_title and iv_top_left binds iv_back. Renaming a layout id means changing it here as
        // well.
        target.addImage = finder.findRequiredViewAsType(source, R.id.comment_detail_add_iamge, "field 'addImage'", Button.class);
        target.addEdit = finder.findRequiredViewAsType(source, R.id.comment_detail_add_edit, "field 'addEdit'", EditText.class);
        target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.buttomLayout = finder.findRequiredViewAsType(source, R.id.butoom_layout, "field 'buttomLayout'", RelativeLayout.class);
        // sendComment is an ImageView, not a Button, so the layout view must stay an ImageView or
        // the typed lookup fails.
        target.sendComment = finder.findRequiredViewAsType(source, R.id.comment_detail_add_btn, "field 'sendComment'", ImageView.class);
        target.commentImageLayout = finder.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", RelativeLayout.class);
        target.commentImage = finder.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", SimpleDraweeView.class);
        target.deleteImage = finder.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
        target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_title'", RelativeLayout.class);
        target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_top_left, "field 'iv_back'", ImageView.class);
        target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
        target.replyers = finder.findRequiredViewAsType(source, R.id.replyers, "field 'replyers'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.swipeToLoadLayout = null;
        target.commentRecyclerview = null;
        target.edit_layout = null;
        target.addImage = null;
        target.addEdit = null;
        target.rootView = null;
        target.buttomLayout = null;
        target.sendComment = null;
        target.commentImageLayout = null;
        target.commentImage = null;
        target.deleteImage = null;
        target.rl_title = null;
        target.iv_back = null;
        target.tv_top_title = null;
        target.replyers = null;
        // Clearing target last marks the binding as used up.
        this.target = null;
    }
}
