/*
 * Asks the server for message statistics relative to the message marker stored by
 * MessageListModel, then hands the data to a callback on the main thread. The stored
 * latestMessageKey value is parsed as a long before the request is built, so that value must be
 * written first.
 */
package com.valralor.news.module.message;

import com.valralor.news.bean.message.MessageStatistics;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.AppConfig2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticsModel {

    public void requestStatistics(final StatisticsCallback callback) {
        // Counts system messages newer than the latest one the list has shown; a failure calls back nothing.
        RetrofitClient.getApi().getMessageStatistics(Long.parseLong(AppConfig2.getInstance().getValue(AppConfig2.getInstance().latestMessageKey)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<MessageStatistics>() {
                    @Override
                    public void onResponse(ApiResponse<MessageStatistics> response) {
                        // The data is passed on as it is, without the status check
                        // MessageListModel applies.
                        callback.onStatisticsLoaded(response.getData());
                    }

                    @Override
                    public void onFailure(NetException e) {
                    }
                });
    }

    public interface StatisticsCallback<T extends MessageStatistics> {

        void onStatisticsLoaded(T statistics);

    }


}
