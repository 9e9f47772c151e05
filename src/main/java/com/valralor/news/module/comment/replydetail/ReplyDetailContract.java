/*
 * Declares the presenter and view pair for the reply-detail screen: the presenter fetches, posts
 * and deletes replies, and the view renders a page of replies, a progress message, and a cleared
 * input box.
 */
package com.valralor.news.module.comment.replydetail;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.comment.ReplyDetailList;

import java.util.List;

public class ReplyDetailContract {
    interface Presenter extends BasePresenter {
        void requestReplies(String commentId, int page);

        /**
         * For replyType "2" the fragment passes the comment id as both commentId and
         * replyToReplyId; for "3" it passes the target reply's id third and the parent comment's
         * id last.
         */
        void submitReply(String replyType,String replyToUserId,String commentId,String content,List<byte[]> images,String replyToReplyId);

        void deleteReply(String id);
    }

    public interface View2 extends BaseView<Presenter> {
        void showReplies(ReplyDetailList replys);

        void showMessage(String message);

        void hideLoading();

        void resetInput();

    }
}
