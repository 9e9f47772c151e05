/*
 * Fetches one feedback page through the Retrofit API. The work runs on the io scheduler and the
 * result is delivered on the Android main thread, so the callback may touch views. Every outcome
 * ends in exactly one onResult call: the data on success, and null on an empty, non-zero or failed
 * response.
 */
package com.valralor.news.module.message;

import com.valralor.news.bean.message.FeedBackListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.network.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 反馈列表数据
 */
public class FeedbackModel {

    public void loadFeedbackList(final int pageNo, final FeedbackCallback callback) {
        // The first argument, 50, is fixed, and pageNo is passed through unchanged.
        RetrofitClient.getApi().getFeedbackList(50, pageNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<FeedBackListBean>() {
                    @Override
                    public void onResponse(ApiResponse<FeedBackListBean> response) {
                        // A success with a non-zero status or no data still calls the callback with
                        // no bean, so the view can clear its isLoading flag and spinners.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, "");
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ApiResponse response = new ApiResponse<>();
                        response.setStatus(1);
                        response.setMessage(e.toastMsg);
                        // On failure, the exception's toastMsg becomes the message and the bean is
                        // null.
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    /**
     * Bounded by FeedBackListBean, so onResult delivers that bean or a subtype of it.
     */
    interface FeedbackCallback<T extends FeedBackListBean> {

        void onResult(T bean, String message);
    }
}
