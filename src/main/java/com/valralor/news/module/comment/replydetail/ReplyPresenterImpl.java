/*
 * Relays the reply-detail screen's work to a ReplyView. A ReplyDetailPresenter makes the requests
 * and reports through an anonymous ReplyDetailContract.View2, whose callbacks are passed on to the
 * view's own methods. Loading, sending and deleting replies all go to that one
 * ReplyDetailPresenter. Only loadComment asks ReplyDetailRepository directly.
 */
package com.valralor.news.module.comment.replydetail;

import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.ReplyDetailList;
import com.valralor.news.module.comment.replydetail.contract.ReplyPresenter;
import com.valralor.news.module.comment.replydetail.contract.ReplyView;
import com.valralor.news.module.imagepicker.ImagePicker;
import com.valralor.news.network.retrofit.response.ApiResponse;

/**
 * ReplyActivity's presenter: the reply-detail presenter's work, reported to a ReplyView.
 */
public class ReplyPresenterImpl implements ReplyPresenter {
    private final ReplyView view;
    /**
     * Built once in the constructor and kept for the presenter's life, so every request reports to
     * the same view.
     */
    private final ReplyDetailPresenter detail;

    public ReplyPresenterImpl(final ReplyView view) {
        this.view = view;
        detail = new ReplyDetailPresenter(new ReplyDetailContract.View2() {
            // The adapter ignores the presenter handed to it; the outer class already holds
            // detail.
            @Override
            public void setPresenter(ReplyDetailContract.Presenter presenter) {
            }

            @Override
            public void showReplies(ReplyDetailList replys) {
                view.setReplyDetails(replys);
            }

            @Override
            public void showMessage(String message) {
                view.onLoadingShown();
            }

            @Override
            public void hideLoading() {
                view.onLoadingHidden();
            }

            @Override
            public void resetInput() {
                view.onCommentSent();
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void loadReplies(String commentId, int page) {
        detail.requestReplies(commentId, page);
    }

    /** The reply list answers only for a comment that still exists. */
    @Override
    public void loadComment(final CommentBean comment) {
        // Page 1 of the replies serves only as an existence check and its content is never read.
        // Success hands back the caller's comment unchanged, and any error hands back null.
        new ReplyDetailRepository().loadReplyList(comment.getId(), 1, new ReplyDetailRepository.ReplyDetailCallback() {
            @Override
            public void onSuccess(ApiResponse replyList) {
                view.onCommentLoaded(comment);
            }

            @Override
            public void onError() {
                view.onCommentLoaded(null);
            }
        });
    }

    @Override
    public void sendReply(String type, String replyToUserId, String commentId, String content, String imagePath, String targetId) {
        // The image path becomes a list of zero or one byte arrays before the reply is submitted.
        // An empty path and a failed read both send no image.
        detail.submitReply(type, replyToUserId, commentId, content, ImagePicker.readImage(imagePath), targetId);
    }

    @Override
    public void deleteReply(String id) {
        detail.deleteReply(id);
    }
}
