/*
 * Wraps the theme square network calls: loading the square, saving a theme subscription and saving
 * a theme's push status. Each call subscribes on Schedulers.io() and observes on the Android main
 * thread, then reports through a small callback interface, and failures are shown as a toast
 * first. The request bodies of the two save calls are JSON objects that LoadDataPostJsonObject
 * builds from a key list and the matching values.
 */
package com.valralor.news.module.thememanager;

import rx.schedulers.Schedulers;
import com.valralor.news.bean.theme.ThemeSquareListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

public class ThemeManagerModel {

    /**
     * The request runs on Schedulers.io() and results come back on the main thread,
     * so callbacks may touch views. Every failure shows a toast before onError.
     */
    public void loadSquare(final LoadCallback callback) {
        RetrofitClient.getApi().getSquareThemes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<ThemeSquareListBean>() {

            @Override
            public void onResponse(ApiResponse<ThemeSquareListBean> bean) {
                if (bean.isSucess()) {
                    // The whole ApiResponse is handed on, so callers unwrap getData themselves, as
                    // the presenter does.
                    callback.onSuccess(bean);
                } else {
                    ToastUtils.showToast(bean.getMessage());
                    callback.onError();
                }
            }

            @Override
            public void onFailure(NetException e) {
                // This branch toasts e.msg, while the two save calls toast e.toastMsg.
                ToastUtils.showToast(e.msg);
                callback.onError();
            }
        });
    }

    /**
     * The interface is package-private, so only code in this package, such as the presenter, can
     * implement it.
     */
    interface LoadCallback {
        void onSuccess(ApiResponse bean);

        void onError();
    }

    /**
     * 保存订阅
     */
    public void saveAttention(String id, String status, final ResultCallback callback) {
        // The body keys are "id" and "status", filled in order from the id and status arguments.
        RetrofitClient.getApi().concernTheme(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("id", "status"), id, status)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {

            @Override
            public void onResponse(ApiResponse<String> bean) {
                if (!bean.isSucess()) {
                    // Server rejections show the server message as a toast, while network failures
                    // show the exception's toast text.
                    ToastUtils.showToast(bean.getMessage());
                    // callback is optional because saveAttentionQuietly passes null, which is why
                    // each call to it is guarded.
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }


    public void saveThemeStatus(String id, String status, final ResultCallback callback) {
        // Follows the same flow as saveAttention but calls updateThemePushStatus, with the keys
        // "themeId" and "status".
        RetrofitClient.getApi().updateThemePushStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("themeId", "status"), id, status)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {

            @Override
            public void onResponse(ApiResponse<String> bean) {
                if (!bean.isSucess()) {
                    ToastUtils.showToast(bean.getMessage());
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
            }
        });
    }


    /**
     * 保存订阅 (不需要回调)
     */
    public void saveAttentionQuietly(String id, String status) {
        // Server rejections and network failures still show a toast, but no caller learns the
        // outcome.
        saveAttention(id, status, null);
    }

    /**
     * Receives true only for a successful response and false for a server rejection.
     */
    public interface ResultCallback {
        void onResult(boolean isSucess);
    }
}
