/*
 * Results that MoodDetailController delivers to the mood detail screen. Failures arrive as
 * onCommentFailed when sending and as hideLoadingOnError when loading.
 */
package com.valralor.news.module.mood.mooddetail.contract;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicBean;

public interface MoodDetailView extends BaseView<Object> {
    /** A dynamic that is gone arrives with code 4020 and no content. */
    void onDynamicLoaded(DynamicBean dynamic);

    void onCommentsLoaded(CommentListBean comments);

    void onCommentSent();

    void onReplyAdded(Reply reply);

    /**
     * Called both when an image upload fails and when the send itself fails.
     */
    void onCommentFailed();

    /** The list is loaded again (after a deletion). */
    void onRetry();

    void hideLoadingOnError();
}
