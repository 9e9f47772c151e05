/*
 * Fetches the latest app version from the API and reports it through a one-method callback. The
 * request runs on an IO thread and the result is delivered on the Android main thread, so the
 * callback can touch views.
 */
package com.valralor.news.module.setting;

import rx.schedulers.Schedulers;
import com.valralor.news.bean.version.VersionBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

public class VersionChecker {

    interface VersionCallback<T extends VersionBean>{
        void onVersionLoaded(T data);
    }

    public void checkVersion(final VersionCallback callback) {
        RetrofitClient.getApi().getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<VersionBean>() {
                    @Override
                    public void onResponse(ApiResponse<VersionBean> data) {
                        // Status 0 is success and passes the payload on. Any other status reports
                        // null first, then shows the server's message.
                        if (data.getStatus() == 0) {
                            callback.onVersionLoaded(data.getData());
                        } else {
                            callback.onVersionLoaded(null);
                            ToastUtils.showToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network failures also report null, so callers handle every unsuccessful
                        // outcome the same way. The presenter then shows its own toast as well.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onVersionLoaded(null);
                    }
                });
    }
}
