/*
 * Reuses CommentAdapter's row binding and adapts its callbacks to this class's listener. Comment
 * taps pass through unchanged, and image taps arrive as a url that is wrapped in a CommentImage.
 * bindItem adds a long press to each row.
 */
package com.valralor.news.module.mood.mooddetail.adapter;

import android.app.Activity;
import android.view.View;

import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.CommentGeo;
import com.valralor.news.bean.comment.CommentImage;
import com.valralor.news.bean.comment.Large;
import com.valralor.news.module.comment.adapter.CommentAdapter;
import com.valralor.news.recycleview.ViewHolder;

import java.util.List;

/**
 * The comment row of MoodDetailActivity: the comment template, plus a long press, with a tapped image
 * handed on as a CommentImage.
 */
public class CommentClickHandler extends CommentAdapter {

    public interface CommentActionListener {
        void onCommentClick(CommentBean comment, int position);

        void onImageClick(CommentImage image);

        void onCommentLongClick(CommentBean comment, int position);
    }

    /**
     * Kept as a field for the long press; the other two callbacks reach it through the wrapper
     * passed to super.
     */
    private final CommentActionListener listener;

    public CommentClickHandler(String dynamicId, Activity activity, final CommentActionListener listener) {
        super(activity, new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(CommentBean bean, int position) {
                listener.onCommentClick(bean, position);
            }

            @Override
            public void onImageClick(String url) {
                CommentImage image = new CommentImage();
                image.setUrl(url);
                // geo and large are set to empty objects, so the listener gets them non-null; only
                // the url carries data.
                image.setGeo(new CommentGeo());
                image.setLarge(new Large());
                listener.onImageClick(image);
            }
        });
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position, final List data) {
        super.bindItem(holder, position, data);
        // Set on every bind, replacing the listener from the row's previous position, so a
        // recycled row reports its current item.
        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onCommentLongClick((CommentBean) data.get(position), position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
