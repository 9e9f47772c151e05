/*
 * Requests a page of system notices on an IO thread and delivers the result to a callback on the
 * main thread. On a usable page it also stores the bean's latest value under latestMessageKey,
 * which StatisticsModel reads when it asks for statistics. A network failure reaches the callback
 * as a null bean with the failure's toast message.
 */
package com.valralor.news.module.message;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.message.MessageListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.AppConfig2;

public class MessageListModel {

    public void requestMessageList(int page, final MessageListCallback callback) {
        RetrofitClient.getApi().getSysNotices(20, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<MessageListBean>() {

                    @Override
                    public void onResponse(ApiResponse<MessageListBean> apiResponse) {
                        // The callback gets the data when it is present and status is 0; any other
                        // successful response gets a null bean.
                        if (apiResponse.getData() != null && apiResponse.getStatus() == 0) {
                            callback.onMessageListLoaded(apiResponse.getData(), "");
                            // The stored value is the string form of getLatest. It is written
                            // after the callback has run, so the view receives the list before the
                            // key changes.
                            AppConfig2.getInstance().setValue(AppConfig2.getInstance().latestMessageKey, apiResponse.getData().getLatest() + "");
                        } else {
                            callback.onMessageListLoaded(null, "");
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // The success paths pass an empty errorInfo, so the view can tell a
                        // network failure, which carries toastMsg, apart from an empty or rejected
                        // response.
                        callback.onMessageListLoaded(null, e.toastMsg);
                    }

                });
    }

    interface MessageListCallback<T extends MessageListBean> {
        void onMessageListLoaded(T MessageListBean, String errorInfo);
    }

}
