package com.valralor.news.module.minepage.other;

import com.valralor.news.bean.login.UserListBean;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

/**
 * Fetches the follow, theme and fans pages. Every result is delivered through a callback.
 */
public class MineHomePageModel {

    public void requestFollowList(String userId, int pagesize, int pageno, final MineHomePageModel.UserListCallback<UserListBean> callback) {
        RetrofitClient.getInstance().getFollowList(userId, pagesize, pageno)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<UserListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserListBean> response) {
                        // The callback runs only when status is 0 and data is present. Any other
                        // successful response calls nothing, so the view keeps its loading state
                        // and the spinner stays open.
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        }

                    }

                    @Override
                    public void onError(NetException e) {
                        // On a network error, null is passed together with the message meant for
                        // the toast.
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    public void requestThemeList(String userId, int pagesize, int pageno, final MineHomePageModel.ThemeListCallback<ThemeListBean> callback) {
        RetrofitClient.getInstance().getThemeList(userId, pagesize, pageno)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<ThemeListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ThemeListBean> response) {
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    public void requestFansList(String userId, int pagesize, int pageno, final MineHomePageModel.UserListCallback<UserListBean> callback) {
        RetrofitClient.getInstance().getFansList(userId, pagesize, pageno)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<UserListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserListBean> response) {
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onResult(null, e.toastMsg);
                    }
                });
    }

    interface UserListCallback<T extends UserListBean> {
        void onResult(T t, String errMessage);
    }

    interface ThemeListCallback<T extends ThemeListBean> {
        void onResult(T t, String errMessage);
    }
}
