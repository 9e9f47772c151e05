/*
 * Lists what the reply-detail screen asks of its presenter: paging replies, checking that a
 * comment still exists, and sending and deleting replies.
 */
package com.valralor.news.module.comment.replydetail.contract;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.bean.comment.CommentBean;

public interface ReplyPresenter extends BasePresenter {
    void loadReplies(String commentId, int page);

    /** Hands the comment back while the server still has it, else null. */
    void loadComment(CommentBean comment);

    /** type "2" replies to the comment, "3" to one of its replies (targetId); imagePath may be empty. */
    void sendReply(String type, String replyToUserId, String commentId, String content, String imagePath, String targetId);

    void deleteReply(String id);
}
