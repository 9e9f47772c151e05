/*
 * Fetches a user's profile over the network and reports it through a callback. The Retrofit call
 * runs on the IO scheduler and its result is delivered on the Android main thread, so callers can
 * update views directly in onResult.
 */
package com.valralor.news.module.minepage.minehomepage;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.ToastUtils;

public class MineHomePageModel {

    public void requestUserInfo(String userid, UserInfoCallback callback) {
        RetrofitClient.getApi().getUserInfo(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(ApiResponse<UserInfoBean> apiResponse) {

                        // Success needs both non-null data and status 0. Anything else counts as
                        // an error: the server message is toasted and the callback gets null with
                        // that message.
                        if (apiResponse.getData() != null && apiResponse.getStatus() == 0) {
                            callback.onResult(apiResponse.getData(),"");
                        } else {
                            ToastUtils.showToast(apiResponse.getMessage());
                            callback.onResult(null,apiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException netException) {
                        // Network failures take the same shape: a toast, then a null userInfo with
                        // the exception's toastMsg.
                        ToastUtils.showToast(netException.toastMsg);
                        callback.onResult(null,netException.toastMsg);
                    }
                });
    }
    interface UserInfoCallback<T extends UserInfoBean>{
        void onResult(T userInfo,String msg);
    }
}
