/*
 * Wraps the comment endpoints of the Retrofit API. Each method builds its request, either from
 * path arguments or from a JSON object that LoadDataPostJsonObject makes from a key list and
 * matching values. It runs the request on the IO scheduler and delivers the result on the Android
 * main thread. The result is reduced to CommentCallback: onSuccess only when isSucess() is true,
 * and onFailure for a false flag or a NetException. Only loadDynamicDetail and loadCommentList
 * show the error message as a toast; the write calls fail silently. The class holds no fields, so
 * one instance can serve any number of calls.
 */
package com.valralor.news.module.comment;

import rx.schedulers.Schedulers;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

public class CommentRepository {
    /**
     * This is the single result contract for every request here. onSuccess gets the whole
     * ApiResponse, so callers cast getData() to the type named in that method's ResponseCallback,
     * and onFailure carries no detail.
     */
    public interface CommentCallback {
        void onSuccess(ApiResponse t);

        void onFailure();
    }


    public void loadDynamicDetail(String id, final CommentCallback callback) {
        RetrofitClient.getApi().getDynamicDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicDetail>() {

                    @Override
                    public void onResponse(ApiResponse<DynamicDetail> response) {
                        // A reply that arrives but has the success flag false still counts as
                        // failure, and its message is shown.
                        if (response.isSucess())
                            callback.onSuccess(response);
                        else {
                            ToastUtils.showToast(response.getMessage());
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast(e.msg);
                        callback.onFailure();
                    }
                });
    }

    /**
     * index is passed straight to getCommentList as its page argument.
     */
    public void loadCommentList(String id, int index, final CommentCallback callback) {
        RetrofitClient.getApi().getCommentList(id, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<CommentListBean>() {
                    @Override
                    public void onResponse(ApiResponse<CommentListBean> response) {
                        if (response.isSucess())
                            callback.onSuccess(response);
                        else {
                            // Here the callback runs before the toast, unlike loadDynamicDetail;
                            // both happen on the main thread, so the view sees the same result.
                            callback.onFailure();
                            ToastUtils.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure();
                        ToastUtils.showToast(e.msg);
                    }
                });
    }

    public void postReply(String type,
                          String replyUserId,
                          String replyCommentId,
                          String content,
                          String images,
                          String parentCommentId,
                          final CommentCallback callback
    ) {
        // Keys and values pair by position, so the key order must match the argument order; for
        // example, "images" pairs with the fifth value, images, and "parentCommentId" with the
        // sixth.
        RetrofitClient.getApi()
                .replyComment(LoadDataPostJsonObject.getInstance()
                        .GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                                        .GetStringToList("type", "replyUserId", "replyCommentId", "content", "images", "parentCommentId"),
                                type, replyUserId, replyCommentId, content, images, parentCommentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<Reply>() {
                    @Override
                    public void onResponse(ApiResponse<Reply> response) {
                        // No toast on failure, so the caller alone decides what the user sees.
                        if (response.isSucess())
                            callback.onSuccess(response);
                        else callback.onFailure();
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure();
                    }
                });
    }

    public void publishDynamic(String dynamicId,
                               String content,
                               String images,
                               final CommentCallback callback
    ) {
        // The body has the three keys dynamicId, content and images, in that order; images is the
        // empty string for a text-only comment.
        RetrofitClient.getApi()
                .saveDynamicComment(LoadDataPostJsonObject.getInstance()
                        .GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                                        .GetStringToList("dynamicId", "content", "images"),
                                dynamicId, content, images))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        if (response.isSucess())
                            callback.onSuccess(response);
                        else callback.onFailure();
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure();
                    }
                });
    }


    public void deleteComments(String ids, final CommentCallback callback) {
        // ids is sent as one string value under the single key "ids"; the method passes it through
        // as given.
        RetrofitClient.getApi().deleteComment(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                                .GetStringToList("ids"),
                        ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        if (response.isSucess())
                            callback.onSuccess(response);
                        else callback.onFailure();
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure();
                    }
                });
    }

    public void likeComment(String commentId, String thumbStatus, final CommentCallback callback) {
        // commentId and thumbStatus are sent as given under the keys of the same names.
        RetrofitClient.getApi().thumbComment(LoadDataPostJsonObject.getInstance()
                .GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                                .GetStringToList("commentId", "thumbStatus"),
                        commentId, thumbStatus))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {

                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        if (response.isSucess())
                            callback.onSuccess(response);
                        else callback.onFailure();
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure();
                    }
                });
    }


}
