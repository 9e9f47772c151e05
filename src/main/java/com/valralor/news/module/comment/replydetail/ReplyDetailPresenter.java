/*
 * Mediates between a reply-detail view and the network layer: it loads a page of replies into the
 * view, posts a new reply and deletes a comment. Posting takes one of two paths. A text-only reply
 * goes straight to CommentRepository. A reply with pictures first uploads the image bytes as a
 * multipart form through ImageUploader, then posts the reply with the returned URLs. Progress is
 * shown through showMessage, and resetInput and hideLoading are called when the post call
 * finishes.
 */
package com.valralor.news.module.comment.replydetail;

import android.text.TextUtils;

import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.comment.ReplyDetailList;
import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.module.comment.CommentRepository;
import com.valralor.news.module.feedback.ImageUploader;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

public class ReplyDetailPresenter implements ReplyDetailContract.Presenter {

    private ReplyDetailContract.View2 view;
    private ReplyDetailRepository model;

    /**
     * Registers itself with the view through setPresenter during construction, so the view holds
     * this presenter from the start; each instance owns one ReplyDetailRepository used only for
     * loading the list.
     */
    public ReplyDetailPresenter(ReplyDetailContract.View2 view) {
        this.view = view;
        this.model = new ReplyDetailRepository();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestReplies(String replyId, int pageNo) {
        // The response data is cast to ReplyDetailList, so the repository must return that type
        // for this call; on error the view is left unchanged.
        model.loadReplyList(replyId, pageNo,new ReplyDetailRepository.ReplyDetailCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                view.showReplies((ReplyDetailList) response.getData());
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void submitReply(final String commentId, final String userId, final String replyId, final String content, List<byte[]> pictureDatas, final String isSpeech) {
        // The empty-content check runs only on the text-only path, so a reply with at least one
        // picture may be posted with empty content.
        if (pictureDatas.size() == 0) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
                return;
            }
            view.showMessage("正在发布");
            CommentRepository commentRepository = new CommentRepository();
            // An empty string is passed in the slot where the picture path sends the uploaded
            // URLs.
            commentRepository.postReply(commentId, userId, replyId, content, "", isSpeech, new CommentRepository.CommentCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    view.resetInput();
                    view.hideLoading();
                    ToastUtils.showToast("发布成功");
                }

                @Override
                public void onFailure() {
                    view.hideLoading();
                }
            });
            // This return ensures the multipart upload below runs only when at least one picture
            // is given.
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<RequestBody> bodyList = new ArrayList<>();
        if (pictureDatas != null && pictureDatas.size() > 0) {
            // Each picture is written to a temporary file before being added to the upload form
            for (int i = 0; i < pictureDatas.size(); i++) {
                // Files are named by index, so the third picture becomes img2.jpg in the cache
                // directory, and every submit reuses the same names; any existing file is deleted
                // first.
                File file = new File(MyApplication.getContext().getCacheDir(), "img" + i + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileUtils.writeByteArrayToFile(file, pictureDatas.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Every part uses the same form field name, file, so the upload carries one
                // repeated field with one entry per picture.
                builder.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        MultipartBody body = builder.build();
        view.showMessage("正在上传图片");
        ImageUploader imageUploader = new ImageUploader();
        // The reply is posted only after the upload succeeds, using getUrls from the upload
        // response; if the upload fails, loading is hidden and no reply is sent.
        imageUploader.uploadImages(body, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(ImageUrlBean imageUrlBean) {
                view.showMessage("正在发布");
                CommentRepository commentRepository = new CommentRepository();
                commentRepository.postReply(commentId, userId, replyId, content, imageUrlBean.getUrls(), isSpeech, new CommentRepository.CommentCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        view.resetInput();
                        view.hideLoading();
                        ToastUtils.showToast("发布成功");
                    }

                    @Override
                    public void onFailure() {
                        view.hideLoading();
                    }
                });
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }

    /**
     * Deletion goes through CommentRepository.deleteComments, and neither outcome is reported to
     * the view.
     */
    @Override
    public void deleteReply(String comemntId) {
        CommentRepository repository = new CommentRepository();
        repository.deleteComments(comemntId, new CommentRepository.CommentCallback() {
            @Override
            public void onSuccess(ApiResponse response) {

            }

            @Override
            public void onFailure() {

            }
        });
    }
}
