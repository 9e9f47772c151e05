/*
 * Wraps three network calls for barrages: loading a page of them, sending one with a color, and
 * fetching a count. Each method builds a request from RetrofitClient's api, runs it on the io
 * scheduler and delivers the ResponseCallback on the Android main thread. It then turns the
 * ApiResponse into a call on a caller-supplied listener. The class keeps no state between calls.
 * The two loaders report only success, while sendBarrage reports both success and failure.
 */
package com.valralor.news.fragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alibaba.fastjson.JSONObject;
import com.valralor.news.bean.barrage.BarrageCountBean;
import com.valralor.news.bean.barrage.BarrageListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.LoginManager;

public class BarrageRemote {
    /**
     * lastBulletId is the page number, sent with the page size from LoginManager. The listener runs
     * only on a success response. On a non-success response or a network error it is never called,
     * so the caller receives nothing.
     */
    public void getBarrageList(int lastBulletId, final BarrageListListener listener) {
        // The fetch size is read again on every call, so a change stored in LoginManager applies
        // to the next request.
        int id = LoginManager.getInstance().getFetchSize();

        // Because the request runs on Schedulers.io() and is observed on the main thread, the
        // listener can update views directly.
        RetrofitClient.getApi().getBarrageList(lastBulletId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<BarrageListBean>() {
                    @Override
                    public void onResponse(ApiResponse<BarrageListBean> response) {
                        if (response.isSucess()) {
                            listener.onBarrageList(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });
    }

    public void sendBarrage(String text, String color, final SendBarrageCallback callback) {
        // The keys content and color are passed together with text and color to build the JSON
        // body that saveBarrage posts.
        JSONObject jsonString = LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("content", "color"), text, color);
        RetrofitClient.getApi().saveBarrage(jsonString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // Unlike the two loaders, sending reports failures. onSuccess runs for a
                        // success response, and onSendFailed runs both for a non-success response
                        // and for a network error in onFailure.
                        if (response.isSucess()) {
                            callback.onSuccess();
                        } else {
                            callback.onSendFailed();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onSendFailed();
                    }
                });
    }

    /**
     * Package-private, so only code in this package can supply a send callback.
     */
    interface SendBarrageCallback {
        void onSuccess();

        void onSendFailed();
    }

    /**
     * The count comes from the increaseUserProp endpoint. As with the list, the listener runs only
     * for a success response, and errors are dropped without a callback.
     */
    public void getBarrageCount(final BarrageCountListener listener) {
        RetrofitClient.getApi().increaseUserProp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<BarrageCountBean>() {
                    @Override
                    public void onResponse(ApiResponse<BarrageCountBean> response) {
                        if (response.isSucess()) {
                            listener.onBarrageCount(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });
    }


    /**
     * Public, unlike the other two callback types, so code outside this package can implement it.
     */
    public interface BarrageCountListener {
        void onBarrageCount(BarrageCountBean bean);
    }

    /**
     * Package-private like SendBarrageCallback; only code in this package can receive list
     * results.
     */
    interface BarrageListListener {
        void onBarrageList(BarrageListBean bean);
    }
}
