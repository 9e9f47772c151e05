/*
 * Loads the default avatar list from the server and reports it through a callback. The request
 * runs on the IO scheduler and both callbacks run on the main thread.
 */
package com.valralor.news.module.personal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.login.UserHeadBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

import java.util.List;

public class UserHeadModel {
    public void loadUserHeads(final HeadListCallback callback){
        RetrofitClient.getApi().getDefaultAvatarList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<List<UserHeadBean>>() {
            @Override
            public void onResponse(ApiResponse<List<UserHeadBean>> response) {
                // A non-zero status or null data counts as an error, just like a network failure,
                // so callers get either onHeadsLoaded with a non-null list or onError.
                if (response.getStatus() != 0 || response.getData() == null) {
                    callback.onError();
                }else {
                    callback.onHeadsLoaded(response.getData());
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onError();
            }
        });
    }

    /**
     * Only one of the two methods runs for each loadUserHeads call.
     */
    public interface HeadListCallback {
        void onHeadsLoaded(List<UserHeadBean> urlList);
        void onError();
    }
}
