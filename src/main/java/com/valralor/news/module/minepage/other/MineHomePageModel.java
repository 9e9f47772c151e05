/*
 * Sends three paged list requests through the shared Retrofit API and turns each reply into one
 * callback call carrying either the page data or null. Each request runs on the RxJava io
 * scheduler and delivers on the Android main thread, so callbacks may touch views directly. A
 * reply with status 0 and data passes the data with an empty message; any other reply passes null
 * with an empty message; a network failure passes null with the exception's toast text. Callers
 * can therefore tell a network failure from a rejected reply only by whether the message is empty.
 */
package com.valralor.news.module.minepage.other;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.login.UserListBean;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

public class MineHomePageModel {

    /**
     * Fetches one page of the users this user follows; pagesize and pageno go to the API
     * unchanged, and the result goes to callback on the main thread.
     */
    public void requestFollowList(String userId, int pagesize, int pageno, final MineHomePageModel.UserListCallback<UserListBean> callback) {
        // subscribeOn moves the network call off the main thread, and observeOn brings the result
        // back so the view callback can update widgets.
        RetrofitClient.getApi().getMyConcernList(userId, pagesize, pageno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserListBean>() {
                    @Override
                    public void onResponse(ApiResponse<UserListBean> response) {
                        // The data is passed on only when status is 0 and data is present. Any other
                        // successful response passes null, so the view can leave its loading state
                        // and close the spinner.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, "");
                        }

                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    /**
     * Same flow as requestFollowList, but it fetches the themes this user has and delivers a
     * ThemeListBean.
     */
    public void requestThemeList(String userId, int pagesize, int pageno, final MineHomePageModel.ThemeListCallback<ThemeListBean> callback) {
        RetrofitClient.getApi().getMyThemeList(userId, pagesize, pageno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ThemeListBean>() {
                    @Override
                    public void onResponse(ApiResponse<ThemeListBean> response) {
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, "");
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    /**
     * Fetches the user's fans through getOtherConcernList; success and failure are mapped the same
     * way as in the follow request.
     */
    public void requestFansList(String userId, int pagesize, int pageno, final MineHomePageModel.UserListCallback<UserListBean> callback) {
        RetrofitClient.getApi().getOtherConcernList(userId, pagesize, pageno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserListBean>() {
                    @Override
                    public void onResponse(ApiResponse<UserListBean> response) {
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        } else {
                            callback.onResult(null, "");
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    /**
     * Bounded to UserListBean so the follow and fans requests share one callback type; T is the
     * page type handed to onResult.
     */
    interface UserListCallback<T extends UserListBean> {
        void onResult(T t, String errMessage);
    }

    /**
     * Theme counterpart of UserListCallback, taking the theme page or null plus a message.
     */
    interface ThemeListCallback<T extends ThemeListBean> {
        void onResult(T t, String errMessage);
    }
}
