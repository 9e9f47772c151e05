/*
 * Fetches one page of a comment's replies through the Retrofit API. The request runs on the io
 * scheduler and the callback runs on the Android main thread. Each result ends in exactly one of
 * two callbacks.
 */
package com.valralor.news.module.comment.replydetail;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.comment.ReplyDetailList;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

public class ReplyDetailRepository {

    public void loadReplyList(String commentId, int page, final ReplyDetailCallback callback) {
        RetrofitClient.getApi().getReplyList(commentId, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<ReplyDetailList>() {
            @Override
            public void onResponse(ApiResponse<ReplyDetailList> replyList) {
                // A response that arrives but is not marked successful is reported like a network
                // failure, through onError with no details. On success the whole ApiResponse
                // wrapper is passed on, not the unwrapped list.
                if (replyList.isSucess()) {
                    callback.onSuccess(replyList);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onError();
            }
        });
    }
    interface ReplyDetailCallback {
        void onSuccess(ApiResponse replyList);
        void onError();
    }
}
