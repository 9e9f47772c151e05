/*
 * Connects the comment screen's view to two data sources: CommentRepository loads the post detail
 * and comment pages and sends comments, replies and deletions, and ImageUploader uploads pictures.
 * The constructor hands itself to the view through setPresenter, so the view gets its presenter as
 * soon as it is built. Sending a comment or reply takes one of two paths. With no images, the text
 * is posted directly with an empty images string. With images, the bytes are first written to
 * cache files and uploaded as one multipart form, and only then is the post sent with the returned
 * URL string. Progress, results and failures go back through the view's methods.
 */
package com.valralor.news.module.comment;

import android.text.TextUtils;

import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.bean.picture.ImageUrlBean;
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

public class CommentPresenterImpl implements CommentContract.CommentPresenter {
    private CommentContract.CommentView view;
    private CommentRepository repository;
    /**
     * Uploads the multipart image body; the URL string in its success result becomes the images
     * field of a comment or reply.
     */
    private ImageUploader feedbackRepository;

    public CommentPresenterImpl(CommentContract.CommentView view) {
        this.repository = new CommentRepository();
        this.feedbackRepository = new ImageUploader();
        this.view = view;
        // All three fields are assigned before this call, so the view never receives a half-built
        // presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadDetail(String id) {
        // A null or empty id sends no request and triggers no view callback.
        if (!TextUtils.isEmpty(id)) {
            repository.loadDynamicDetail(id, new CommentRepository.CommentCallback() {
                @Override
                public void onSuccess(ApiResponse t) {
                    // getData() is typed as DynamicDetail by the repository's
                    // ResponseCallback<DynamicDetail>, which is why this cast holds.
                    DynamicDetail dynamicDetail = (DynamicDetail) t.getData();
                    view.showDetail(dynamicDetail);
                }

                // The view gets no signal on failure; the repository has already shown the server
                // or network message as a toast.
                @Override
                public void onFailure() {

                }
            });
        }
    }


    @Override
    public void loadComments(String dynamicId,int index) {
        if (!TextUtils.isEmpty(dynamicId)) {
            // The index is forwarded unchanged as the page argument of the list request.
            repository.loadCommentList(dynamicId, index, new CommentRepository.CommentCallback() {
                @Override
                public void onSuccess(ApiResponse t) {
                    CommentListBean listBean = (CommentListBean) t.getData();
                    view.showComments(listBean);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }


    @Override
    public void sendComment(String dynamicId, String content, List<byte[]> datas) {
        // size() is read before any null check, so datas must not be null; an empty list selects
        // the text-only path.
        if (datas.size() == 0) {
            // Only the text-only path rejects empty content; with images attached, empty content
            // is sent as it is.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
            } else {
                view.showMessage("正在发布");
                // An empty images string tells the server the comment has no pictures.
                repository.publishDynamic(dynamicId, content, "", new CommentRepository.CommentCallback() {
                    @Override
                    public void onSuccess(ApiResponse t) {
                        view.onCommentSent();
                        ToastUtils.showToast("发布成功");
                    }

                    @Override
                    public void onFailure() {
                        view.onLoadFailed();
                    }
                });
            }

        } else {
            // Every image goes under the same part name "file", and the parts are named by index;
            // for example, two images produce img0.jpg and img1.jpg.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            MultipartBody body = null;
            List<File> files = new ArrayList<>();
            if (datas != null && datas.size() > 0) {
                // each image is written to a temporary file and added as a form part
                for (int i = 0; i < datas.size(); i++) {
                    // Names depend only on the index, so a second send overwrites the files of the
                    // first.
                    File file = new File(MyApplication.getContext().getCacheDir(), "img" + i + ".jpg");
                    if (file.exists())
                        file.delete();
                    try {
                        FileUtils.writeByteArrayToFile(file, datas.get(i));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // RequestBody.create with a File reads the file when the body is written, so
                    // the file must still exist during the upload.
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
            body = builder.build();
            view.showMessage("正在上传图片");
            // Publishing waits on the upload. Only a successful upload leads to publishDynamic,
            // while an upload error ends in onLoadFailed and nothing is posted.
            feedbackRepository.uploadImages(body, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(ImageUrlBean t) {
                    view.showMessage("正在发布");
                    // The URL string from the upload is passed through unchanged as the images
                    // field.
                    repository.publishDynamic(dynamicId, content, t.getUrls(), new CommentRepository.CommentCallback() {
                        @Override
                        public void onSuccess(ApiResponse t) {
                            // The response data is not read; the view only learns that the comment
                            // went through.
                            view.onCommentSent();
                            ToastUtils.showToast("发布成功");
                        }

                        @Override
                        public void onFailure() {
                            view.onLoadFailed();
                        }
                    });
                }

                @Override
                public void onError() {
                    view.onLoadFailed();
                }
            });
        }

    }

    @Override
    public void sendReply(String type, String replyUserId, String replyCommentId, String content, List<byte[]> datas, String parentCommentId) {
        // Works like sendComment, but posts through postReply, and the success data is a Reply
        // that the view can insert directly.
        if (datas.size() == 0) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空");
            } else {
                view.showMessage("正在发布");
                // type, the reply targets and parentCommentId are forwarded untouched to the JSON
                // body.
                repository.postReply(type, replyUserId, replyCommentId, content, "", parentCommentId, new CommentRepository.CommentCallback() {
                    @Override
                    public void onSuccess(ApiResponse t) {
                        view.onReplyAdded((Reply) t.getData());
                        ToastUtils.showToast("发布成功");
                    }

                    @Override
                    public void onFailure() {
                        view.onLoadFailed();
                    }
                });
            }

        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            MultipartBody body = null;
            List<File> files = new ArrayList<>();

            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    // Uses the same cache names as sendComment, so comment and reply uploads share
                    // img0.jpg, img1.jpg and so on.
                    File file = new File(MyApplication.getContext().getCacheDir(), "img" + i + ".jpg");
                    if (file.exists())
                        file.delete();
                    try {
                        FileUtils.writeByteArrayToFile(file, datas.get(i));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
            body = builder.build();
            view.showMessage("正在上传图片");
            feedbackRepository.uploadImages(body, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(ImageUrlBean t) {
                    view.showMessage("正在发布");
                    // The inner t shadows the upload result; from here on it is the reply
                    // response.
                    repository.postReply(type, replyUserId, replyCommentId, content, t.getUrls(), parentCommentId, new CommentRepository.CommentCallback() {
                        @Override
                        public void onSuccess(ApiResponse t) {
                            // The cast relies on postReply using ResponseCallback<Reply>.
                            view.onReplyAdded((Reply) t.getData());
                            ToastUtils.showToast("发布成功");
                        }

                        @Override
                        public void onFailure() {
                            view.onLoadFailed();
                        }
                    });
                }

                @Override
                public void onError() {
                    view.onLoadFailed();
                }
            });
        }
    }

    @Override
    public void deleteComment(String ids) {
        // Both outcomes are ignored, and deleteComments shows no toast either, so the view is told
        // nothing about the result.
        repository.deleteComments(ids, new CommentRepository.CommentCallback() {
            @Override
            public void onSuccess(ApiResponse t) {

            }

            @Override
            public void onFailure() {

            }
        });
    }


}
