/*
 * Adds reply-on-tap to the comment header. getView builds the view through the parent and keeps
 * its text and image views. bindComment fills the header through bindData and makes a tap on the
 * text call the listener. getView must therefore run before bindComment or getImageView, or they
 * see null.
 */
package com.valralor.news.module.comment.replydetail;

import android.app.Activity;
import android.view.View;

import com.valralor.news.R;
import com.valralor.news.bean.comment.CommentBean;

/**
 * ReplyHeaderView for ReplyActivity: a tap on the comment's text starts a reply to it.
 */
public class CommentHeaderView extends ReplyHeaderView {

    public interface CommentHeaderListener {
        void onHeaderReply(CommentBean comment);
    }

    private CommentHeaderListener listener;
    private View content;
    private View image;

    public CommentHeaderView(Activity activity) {
        super(activity);
    }

    public void setOnReplyListener(CommentHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        // The parent builds the view; only the two child views are looked up and stored here.
        View view = super.getView();
        content = view.findViewById(R.id.comment_content);
        image = view.findViewById(R.id.comment_image);
        return view;
    }

    public View getImageView() {
        return image;
    }

    /** fromMessage and source name where the screen was opened from; the header looks the same for all. */
    public void bindComment(final CommentBean comment, boolean fromMessage, String source) {
        // bindData from the parent fills the header; the tap handler is then set again on each
        // bind for the new comment.
        bindData(comment);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (listener != null) listener.onHeaderReply(comment);
            }
        });
    }
}
