/*
 * Lists the requests MoodDetailActivity makes of its presenter: load the dynamic and its comment
 * pages, send a comment or reply, and delete a comment.
 */
package com.valralor.news.module.mood.mooddetail.contract;

public interface MoodDetailPresenter {
    void loadDynamic(String dynamicId);

    void loadComments(String dynamicId, int pageNo);

    /** imagePath "" sends no image; otherwise the file is uploaded first and its url sent. */
    void sendComment(String dynamicId, String content, String imagePath);

    void replyComment(String type, String parentCommentId, String replyUserId, String content, String imagePath, String replyCommentId);

    void deleteComment(String commentId);
}
