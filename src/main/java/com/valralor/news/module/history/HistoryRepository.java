/*
 * Runs the two history network calls through RetrofitClient on an IO thread and delivers their
 * results on the Android main thread. Each result is reduced to a simple callback value: a page or
 * null for a list request, and "1" or null for a delete.
 */
package com.valralor.news.module.history;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

/**
 * 数据仓库类
 */
public class HistoryRepository
{
    
    
    //加载历史列表
    public void loadDynamicList(int pageNo, final DynamicListCallback callback)
    {
        // Requests 20 entries per call. The second argument is whatever cursor the presenter
        // passes in, which is 1 for a refresh.
        RetrofitClient.getApi().getBrowseDynamics(20, pageNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<DynamicBeanList>()
        {
            @Override
            public void onResponse(ApiResponse<DynamicBeanList> response)
            {
                // A missing body and an unsuccessful response both yield null with the server
                // message, so the view handles them like a network failure.
                if (response.getData() == null || !response.isSucess()) callback.onDataLoaded(null, response.getMessage());
                else
                {
                    DynamicBeanList data = response.getData();
                    callback.onDataLoaded(data, "");
                }
            }
            
            @Override
            public void onFailure(NetException exception)
            {
                // Network errors also yield null, carrying the exception's toast text for the view
                // to show.
                callback.onDataLoaded(null, exception.toastMsg);
            }
        });
    }
    
    //批量删除
    public void deleteDynamic(String ids, final DeleteCallback callback)
    {
        // The request body is built by LoadDataPostJsonObject from the key "ids" and the given ids
        // string.
        RetrofitClient.getApi().deleteBrowseDynamic(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("ids"), ids)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>()
        {
            @Override
            public void onResponse(ApiResponse<String> response)
            {
                // "1" is only a success marker: the presenter checks that the string is non-empty,
                // not what its value is.
                if (response.getData() == null || !response.isSucess()) callback.onResult(null);
                else { callback.onResult("1"); }
            }
            
            @Override
            public void onFailure(NetException exception)
            {
                // Network errors are toasted here and then reported as null, so the view's own
                // failure toast follows this one. An unsuccessful response produces only the
                // view's toast.
                ToastUtils.showToast(exception.toastMsg);
                callback.onResult(null);
            }
        });
    }
    
    interface DynamicListCallback<T extends DynamicBeanList>
    {
        void onDataLoaded(T t, String toast);
    }
    
    interface DeleteCallback<T extends String>
    {
        void onResult(T t);
    }
}
