/*
 * Defines both halves of the comment screen's MVP pair. The presenter loads a dynamic's detail and
 * paged comments, and sends comments, replies and deletions. The view callbacks render that data,
 * show messages, and confirm success or report failure.
 */
package com.valralor.news.module.comment;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicDetail;

import java.util.List;

public class CommentContract {
    public interface CommentView extends BaseView<CommentPresenter> {
        void showDetail(DynamicDetail detail);

        void showComments(CommentListBean comments);

        void showMessage(String msg);

        void onCommentSent();

        void onReplyAdded(Reply postData);

        void onLoadFailed();
    }

    public interface CommentPresenter extends BasePresenter {
        void loadDetail(String articleId);

        void loadComments(String articleId, int page);

        /**
         * In CommentFragment this list holds at most one JPEG-compressed image as a byte array, or
         * is empty.
         */
        void sendComment(String dynamicId, String content, List<byte[]> select_Image);

        void sendReply(String commentType, String replyToUserId, String replyToCommentId, String replyContent, List<byte[]> replyImage1, String parentCommentId);

        void deleteComment(String commentId);
    }
}
