/*
 * Wraps the feed and item-action network calls: each one builds a request with RetrofitClient,
 * runs it on the io scheduler and delivers the outcome on Android's main thread. loadDynamicList
 * returns a page, or null with a message, through DataCallback. It also moves the two feed cursors
 * stored in AppConfig2, which the fragment reads for its next request. The thumb, favor, share and
 * detail-log calls send a small JSON body built by LoadDataPostJsonObject and report success
 * through ResultCallback; on a transport failure they only show a toast.
 */
package com.valralor.news.module.homepage;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.text.TextUtils;

import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

public class HomePageRepository {


    /**
     * 加载动态列表
     */
    public void loadDynamicList( long oldstr, long newstr, final DataCallback callback ) {
        // Arguments are reordered for the API: page size 20, then newstr, then oldstr. Following
        // the fragment's call chain, newstr holds the keyLatest value and oldstr holds the
        // keyOldest value.
        RetrofitClient.getApi().getDynamicList( 20, newstr, oldstr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<DynamicBeanList>() {
            @Override
            public void onResponse(final ApiResponse<DynamicBeanList> apiResponse) {
                // A page counts only when the response is marked successful and has data; anything
                // else reports null with the server's message.
                if (apiResponse.getData() != null && apiResponse.isSucess()) {
                    callback.onData(apiResponse.getData(), "");

                    // The callback runs before the cursors move, so the view handles this page
                    // while the old cursor values are still stored.
                    String stroldnews = AppConfig2.getInstance().getValue(AppConfig2.getInstance().keyLatest);
                    String strnewsnews = AppConfig2.getInstance().getValue(AppConfig2.getInstance().keyOldest);
                    // keyLatest only grows. With "100" stored, a page latest of 120 replaces it
                    // and 90 leaves it; an empty setting counts as 0.
                    if (apiResponse.getData().getLatest() >= Long.parseLong(TextUtils.isEmpty(stroldnews) ? "0" : stroldnews))
                        AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyLatest, String.valueOf(apiResponse.getData().getLatest()));
                    // keyOldest only shrinks, except that an empty or "0" setting takes any page
                    // value. With "50" stored, 30 replaces it and 70 does not.
                    if ("0".equals(strnewsnews) || TextUtils.isEmpty(strnewsnews) || apiResponse.getData().getOldest() <=  Long.parseLong(TextUtils.isEmpty(strnewsnews) ? "0" : strnewsnews))
                        AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyOldest, String.valueOf(apiResponse.getData().getOldest()));
                } else {
                    callback.onData(null, apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(NetException e) {
                // Transport errors also reach the view as a null page, carrying the exception's
                // toastMsg.
                callback.onData(null, e.toastMsg);
            }
        });
    }


    /**
     * Callers may use this interface raw, as the presenter does; the error message is "" on
     * success.
     */
    interface DataCallback<T extends DynamicBeanList>{
        void onData(T data, String errorMsg);
    }


    /**
     * 更新点赞状态
     */
    public void updateThumbStatus(String id, String status, final ResultCallback callback){
        // The body holds id and thumbStatus in that order. A server-side failure shows a toast and
        // reports false; success reports true.
        RetrofitClient.getApi().thumbDynamic(
                LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("id", "thumbStatus"),
                        id, status))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> apiResponse) {
                if (!apiResponse.isSucess()) {
                    ToastUtils.showToast(apiResponse.getMessage());
                    callback.onResult(false);
                }else {
                    callback.onResult(true);
                }
            }

            // A transport failure only shows a toast; the callback is not called, so callers get
            // no result for it.
            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
            }
        });
    }

    /**
     * 更新收藏状态
     */
    public void updateFavorStatus(String id, String status, final ResultCallback callback){
        // Same flow as updateThumbStatus, with favorStatus as the second field.
        RetrofitClient.getApi().favorDynamic(
                LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("id", "favorStatus"),
                        id, status))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> apiResponse) {
                if (!apiResponse.isSucess()) {
                    ToastUtils.showToast(apiResponse.getMessage());
                    callback.onResult(false);
                }else {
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
     * 分享计数 (dt/shareCount)
     */
    public void countDynamicShare(String id, final ResultCallback callback){
        // Same flow, with a body that holds only id.
        RetrofitClient.getApi().countDynamicShare(
                LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("id"),
                        id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> apiResponse) {
                if (!apiResponse.isSucess()) {
                    ToastUtils.showToast(apiResponse.getMessage());
                    callback.onResult(false);
                }else {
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
     * 浏览记录 (dt/detailLog)
     */
    public void logDynamicDetail(String id, final ResultCallback callback){
        // Same single-id body and result handling as countDynamicShare.
        RetrofitClient.getApi().logDynamicDetail(
                LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("id"),
                        id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> apiResponse) {
                if (!apiResponse.isSucess()) {
                    ToastUtils.showToast(apiResponse.getMessage());
                    callback.onResult(false);
                }else {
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
     * Separate from the ThemeManagerModel.ResultCallback that the presenter uses.
     */
    public interface ResultCallback {
        void onResult(boolean successs);
    }
}
