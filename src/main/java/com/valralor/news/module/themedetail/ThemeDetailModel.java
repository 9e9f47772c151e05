/*
 * Fetches a theme's detail and one page of its dynamics through the Retrofit API, doing the
 * network work on the io scheduler and delivering results on the Android main thread. Both
 * requests follow the same rule. If isSucess is true, callback.onSuccess gets the whole
 * ApiResponse. If not, the server message is toasted and then onError is called. A network failure
 * calls onError first and then toasts the exception message. Callers get no data on error and must
 * cast getData themselves.
 */
package com.valralor.news.module.themedetail;

import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.theme.ThemeDetail;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 说明：数据处理
 */

public class ThemeDetailModel{

    /**
     * 请求话题头部
     */
    public void  requestThemeDetail(String id, final Callback callback){
        // observeOn puts the callback on the main thread, so it may touch views directly.
        RetrofitClient.getApi().getThemeDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ThemeDetail>(){
                    @Override
                    public void onResponse(ApiResponse<ThemeDetail> t) {
                        if (t.isSucess()) {
                            callback.onSuccess(t);
                        } else {
                            ToastUtils.showToast(t.getMessage());
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                        ToastUtils.showToast(e.msg);
                    }
                });
    }

    /**
     * 动态列表
     */
    public void  requestDynamicList(String themeId, int offset, final Callback callback){
        // offset is passed to getThemeDynamics unchanged; the fragment sends its page number here.
        RetrofitClient.getApi().getThemeDynamics(themeId, offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicBeanList>(){
                    @Override
                    public void onResponse(ApiResponse<DynamicBeanList> t) {
                        if (t.isSucess()) {
                            callback.onSuccess(t);
                        } else {
                            ToastUtils.showToast(t.getMessage());
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                        ToastUtils.showToast(e.msg);
                    }
                });
    }
    /**
     * onSuccess receives the raw ApiResponse, so each caller casts getData to the type it asked
     * for.
     */
    interface  Callback{
        void onSuccess(ApiResponse response);
        void onError();
    }
}
