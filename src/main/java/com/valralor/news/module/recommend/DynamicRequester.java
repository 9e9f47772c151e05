/*
 * Requests one page of dynamics, 20 at a time, on an IO thread and delivers the outcome on the
 * Android main thread through a single callback. Success, server refusal and network failure all
 * end in ListCallback.onResult. Data is non-null only when the response succeeded and carried a
 * body; otherwise data is null and msg carries the reason.
 */
package com.valralor.news.module.recommend;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

public class DynamicRequester {

    //------------------------------------------model层------------------------------------------------------------------------------------------------------
    interface ListCallback<T extends DynamicBeanList> {
        /**
         * On success msg is an empty string, and on failure data is null, so callers should test
         * data rather than msg.
         */
        void onResult(T data, String msg);
    }

    public interface ThemeCallback {
        void onThemeToggled(boolean success);
    }


    //根据page获取20条动态
    public void fetchDynamics(int page, ListCallback callback) {
        RetrofitClient.getApi().getConcernDynamics(20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onResponse(ApiResponse<DynamicBeanList> dynamicBeanListApiResponse) {
                        // Both checks are needed: a response reported as successful but with no
                        // body is still passed on as a failure with the server message.
                        if (dynamicBeanListApiResponse.getData() != null && dynamicBeanListApiResponse.isSucess()) {
                            callback.onResult(dynamicBeanListApiResponse.getData(), "");
                        } else {
                            callback.onResult(null, dynamicBeanListApiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException ecp) {
                        // For network exceptions the callback gets the exception's toastMsg text
                        // as its message.
                        callback.onResult(null, ecp.toastMsg);
                    }
                });
    }

}
