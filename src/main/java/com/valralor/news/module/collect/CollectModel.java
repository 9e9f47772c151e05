/*
 * Network layer for the collected list. Both calls run on the IO scheduler and deliver callbacks
 * on the Android main thread.
 */
package com.valralor.news.module.collect;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

public class CollectModel {

    /**
     * Requests 20 items from the given cursor. It reports the page only when the response
     * succeeded and carries data. A failed response gives null with the server message, and a
     * network failure gives null with the exception's toast text.
     */
    public void loadDynamicList(int cursor, final ListCallback callback) {
        RetrofitClient.getApi()
                .getFavorDynamics(20, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>() {
                    @Override
                    public void onResponse(ApiResponse<DynamicBeanList> response) {
                        if (response.getData() != null && response.isSucess()) {
                            callback.onLoaded(response.getData(), "");
                        } else {
                            callback.onLoaded(null,response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onLoaded(null,e.toastMsg);
                    }
                });
    }


    /**
     * The request body is built by LoadDataPostJsonObject from an "ids" key and the single id.
     */
    public void deleteDynamic(String id, DeleteCallback callback) {
        RetrofitClient.getApi()
                .deleteFavorDynamic(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("ids"), id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {

                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // Success is reported as the string "1" and any failure as null, which the
                        // presenter turns into a boolean.
                        if (response.getData() != null && response.isSucess()) {
                            callback.onDeleted("1");
                        } else {
                            callback.onDeleted(null);
                        }

                    }

                    @Override
                    public void onFailure(NetException e) {
                        // On a network failure the toast is shown here, and the callback still
                        // receives null.
                        ToastUtils.showToast(e.toastMsg);
                        callback.onDeleted(null);
                    }
                });
    }


    interface DeleteCallback<T extends String> {
        void onDeleted(T str);
    }

    interface ListCallback<T extends DynamicBeanList> {
        void onLoaded(T data,String mess);
    }
}
