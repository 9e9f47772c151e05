/*
 * Callbacks the reply screen receives from its presenter: the reply list, whether the parent
 * comment still exists, a sent reply, and the loading indicator being shown and hidden.
 */
package com.valralor.news.module.comment.replydetail.contract;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.ReplyDetailList;

/**
 * The reply screen (ReplyActivity) as its presenter sees it.
 */
public interface ReplyView extends BaseView<ReplyPresenter> {
    void setReplyDetails(ReplyDetailList replies);

    /** null: the comment is gone. */
    void onCommentLoaded(CommentBean comment);

    void onCommentSent();

    void onLoadingShown();

    void onLoadingHidden();
}
