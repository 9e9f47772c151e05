/*
 * Calls the theme endpoints through RetrofitClient, running each request on the IO scheduler and
 * handling the reply on the Android main thread. fetchThemes turns every outcome into one callback
 * call, giving data with an empty message or null with a server or network message.
 * saveSelectedThemes posts the chosen ids and toasts only on success. fetchHomeThemes calls back
 * only on success and then refreshes the shared MyApplication.themes list; on any failure it
 * toasts instead.
 */
package com.valralor.news.module.theme.splashtheme;

import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeRepository {

    public void fetchThemes(final ThemeCallback callback) {
        RetrofitClient.getApi()
                .getRecommendThemes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ThemeListBean>() {
                    @Override
                    public void onResponse(ApiResponse<ThemeListBean> result) {
                        // Success needs both a non-null payload and the success flag; otherwise
                        // the server's message goes back with null data.
                        if (result.getData() != null && result.isSucess()) {
                            callback.onResult(result.getData(),"");
                        } else {
                            callback.onResult(null, result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException netError) {
                        // Network errors hand back the exception's toastMsg as the message.
                        callback.onResult(null, netError.toastMsg);
                    }
                });
    }

    /**
     * Builds the request body from the key "ids" and the id string, e.g. "3,7", through
     * LoadDataPostJsonObject.
     */
    public void saveSelectedThemes(String ids) {
        RetrofitClient.getApi()
                .saveTheme(LoadDataPostJsonObject.getInstance()
                        .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("ids"), ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> result) {
                        if (result.getData() != null && result.isSucess()) {
                            ToastUtils.showToast("保存成功");
                        }
                    }

                    @Override
                    public void onFailure(NetException netError) {
                    }
                });
    }

    /**
     * Unlike fetchThemes, the callback is only invoked on success; a failed request or response
     * shows a toast and never reaches the caller.
     */
    public void fetchHomeThemes(final ThemeCallback callback) {
        RetrofitClient.getApi().getHotThemes(6, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ThemeListBean>() {
                    @Override
                    public void onResponse(ApiResponse<ThemeListBean> result) {
                        if (result.getData() != null && result.isSucess()) {
                            ThemeListBean themebean = result.getData();
                            // The callback runs before the shared MyApplication.themes is
                            // replaced, so it still sees the previous contents.
                            callback.onResult(themebean,"");
                            MyApplication.themes.clear();
                            MyApplication.themes.addAll(themebean.getData());
                        } else {
                            ToastUtils.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException netError) {
                        ToastUtils.showToast(netError.toastMsg);
                    }
                });
    }


    /**
     * The bound limits results to ThemeListBean types; fetchThemes and fetchHomeThemes accept the
     * callback as a raw type.
     */
    public interface ThemeCallback<T extends ThemeListBean> {
        void onResult(T source, String msg);
    }

}
