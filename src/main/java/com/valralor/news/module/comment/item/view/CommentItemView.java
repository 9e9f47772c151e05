package com.valralor.news.module.comment.item.view;

/**
 * The screen (an Activity) that shows comment rows and their input bar.
 */
public interface CommentItemView {
    /** Back to commenting on the dynamic: empty text, no image, no reply target. */
    void resetInput();
}
