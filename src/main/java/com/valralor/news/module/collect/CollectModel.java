package com.valralor.news.module.collect;

import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

public class CollectModel {

    /**
     * Requests 20 items starting at the cursor. The callback gets the data with an empty message
     * only when the call succeeds and returns data. Otherwise it gets null with the server or
     * network message.
     */
    public void loadDynamicList(int cursor, final ListCallback callback) {
        RetrofitClient.getService()
                .getDynamicList(20, cursor)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<DynamicBeanList>() {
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
     * Sends the id under an "ids" key. Success reports "1" and any failure reports null. A network
     * failure also shows its toast here before the callback runs.
     */
    public void deleteDynamic(String id, DeleteCallback callback) {
        RetrofitClient.getService()
                .deleteDynamics(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("ids"), id))
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<String>() {

                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        if (response.getData() != null && response.isSucess()) {
                            callback.onDeleted("1");
                        } else {
                            callback.onDeleted(null);
                        }

                    }

                    @Override
                    public void onFailure(NetException e) {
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
