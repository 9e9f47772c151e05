/*
 * Carries MoodDetailActivity's requests to CommentRepository and reports the results through
 * MoodDetailView. loadDynamic remembers the dynamic id, and deleteComment reuses it to reload the
 * page. Comments and replies both pass through upload, which checks the input and then calls a
 * Send step with the image url string. sent builds the repository callback that maps the outcome
 * onto the view.
 */
package com.valralor.news.module.mood.mooddetail;

import android.text.TextUtils;

import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.module.comment.CommentRepository;
import com.valralor.news.module.feedback.ImageUploader;
import com.valralor.news.module.mood.mooddetail.contract.MoodDetailPresenter;
import com.valralor.news.module.mood.mooddetail.contract.MoodDetailView;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The presenter of MoodDetailActivity over the comment paths; registers itself with the view. A comment
 * or reply with an image uploads it first and is sent only with the returned url.
 */
public class MoodDetailController implements MoodDetailPresenter {
    private final MoodDetailView view;
    private final CommentRepository repository = new CommentRepository();
    private final ImageUploader uploader = new ImageUploader();
    /**
     * Set by loadDynamic and read by deleteComment; it stays null if no dynamic has been loaded
     * yet.
     */
    private String dynamicId;

    /**
     * The step after the upload: it receives the uploaded urls, or "" when there is no image, and
     * sends the comment or reply.
     */
    private interface Send {
        void send(String images);
    }

    public MoodDetailController(MoodDetailView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadDynamic(String id) {
        dynamicId = id;
        repository.loadDynamicDetail(id, new CommentRepository.CommentCallback() {
            @Override
            public void onSuccess(ApiResponse t) {
                DynamicDetail detail = (DynamicDetail) t.getData();
                DynamicBean dynamic = detail.getDynamicDetail();
                // When the detail holds no dynamic, an empty DynamicBean carrying only the
                // detail's code is passed on. The view therefore always gets a non-null bean and
                // decides by its code.
                if (dynamic == null) {
                    dynamic = new DynamicBean();
                    dynamic.setCode(detail.getCode());
                }
                view.onDynamicLoaded(dynamic);
            }

            @Override
            public void onFailure() {
                view.hideLoadingOnError();
            }
        });
    }

    @Override
    public void loadComments(String id, int pageNo) {
        repository.loadCommentList(id, pageNo, new CommentRepository.CommentCallback() {
            @Override
            public void onSuccess(ApiResponse t) {
                view.onCommentsLoaded((CommentListBean) t.getData());
            }

            @Override
            public void onFailure() {
                view.hideLoadingOnError();
            }
        });
    }

    @Override
    public void sendComment(final String id, final String content, String imagePath) {
        upload(content, imagePath, images -> repository.publishDynamic(id, content, images, sent(false)));
    }

    @Override
    public void replyComment(final String type, final String parentCommentId, final String replyUserId, final String content,
                             String imagePath, final String replyCommentId) {
        // The arguments are reordered for postReply: replyUserId and replyCommentId come before
        // content, and parentCommentId goes after images.
        upload(content, imagePath, images -> repository.postReply(type, replyUserId, replyCommentId, content, images, parentCommentId, sent(true)));
    }

    @Override
    public void deleteComment(String commentId) {
        repository.deleteComments(commentId, new CommentRepository.CommentCallback() {
            @Override
            public void onSuccess(ApiResponse t) {
                // After a deletion the view is told first, then the whole dynamic is reloaded with
                // the id kept from loadDynamic.
                view.onRetry();
                loadDynamic(dynamicId);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void upload(String content, String imagePath, final Send send) {
        // With no image, empty content shows a toast and sends nothing; otherwise the text goes
        // out at once with "" for images. For example, content "hi" with path "" sends ("hi", "").
        // An image with empty content is still uploaded and sent.
        if (TextUtils.isEmpty(imagePath)) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
            } else {
                send.send("");
            }
            return;
        }
        File file = new File(imagePath);
        uploader.uploadImages(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build(), new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(ImageUrlBean url) {
                send.send(url.getUrls());
            }

            @Override
            public void onError() {
                view.onCommentFailed();
            }
        });
    }

    /**
     * reply selects the outcome: true passes the new Reply from the response to onReplyAdded, and
     * false only signals onCommentSent. A failure gives onCommentFailed either way, the same as a
     * failed upload.
     */
    private CommentRepository.CommentCallback sent(final boolean reply) {
        return new CommentRepository.CommentCallback() {
            @Override
            public void onSuccess(ApiResponse t) {
                if (reply) view.onReplyAdded((Reply) t.getData());
                else view.onCommentSent();
            }

            @Override
            public void onFailure() {
                view.onCommentFailed();
            }
        };
    }
}
