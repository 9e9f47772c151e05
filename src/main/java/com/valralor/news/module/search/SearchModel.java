/*
 * Runs the search screen's three network calls and reports their results through two small
 * callback interfaces: a keyword search, a hot-word load and a history delete. Each request is
 * subscribed on the IO scheduler and observed on the Android main thread, so every callback runs
 * on the UI thread. A status of 0 counts as success. search and loadHotWords send any other
 * status, and any network failure, to onError, while deleteHistory calls its listener only on
 * success.
 */
package com.valralor.news.module.search;

import com.valralor.news.bean.hotword.SearchWordBean;
import com.valralor.news.bean.hotword.SearchWordListBean;
import com.valralor.news.bean.search.SearchListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索数据层
 */
public class SearchModel {

    /**
     * page picks one of the two endpoints; keywordId is sent only with the paged one.
     */
    public void search(String keyword, int keywordId, int page, final SearchCallback searchCallback) {
        Observable<ApiResponse<SearchListBean>> observable;
        // a page of -1 searches by keyword alone, without paging
        if (page == -1) {
            observable = RetrofitClient.getApi().searchInfo(keyword);
        } else {
            observable = RetrofitClient.getApi().searchInfoByKeyword(keyword, keywordId, page);
        }
        // Because of observeOn, SearchCallback implementations run on the main thread and may
        // update views directly.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<SearchListBean>() {
                    @Override
                    public void onResponse(ApiResponse<SearchListBean> response) {
                        SearchListBean o = response.getData();
                        if (response.getStatus() == 0) {
                            // The whole ApiResponse is passed on, not just its data, so the
                            // receiver must cast getData to SearchListBean itself.
                            searchCallback.onResponse(response);
                        } else {
                            searchCallback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        searchCallback.onError();
                    }
                });
    }

    /**
     * Passes 5 to getHotWordList. The response carries both the history and hot lists that the
     * presenter reads. Unlike search, a network failure here also shows a toast with the exception
     * message.
     */
    public void loadHotWords(final SearchCallback searchCallback) {
        RetrofitClient
                .getApi()
                .getHotWordList(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<SearchWordListBean>() {
                    @Override
                    public void onResponse(ApiResponse<SearchWordListBean> response) {
                        if (response.getStatus() == 0) {
                            searchCallback.onResponse(response);
                        } else {
                            searchCallback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        searchCallback.onError();
                        ToastUtils.showToast(e.msg);
                    }
                });
    }

    /**
     * Builds the id list as each keyword id followed by a comma, so ids 3 and 7 become "3,7," with
     * the trailing comma. The string is paired with the name searchIds through
     * LoadDataPostJsonObject. An empty list sends an empty string.
     */
    public void deleteHistory(List<SearchWordBean> list, final SearchSuccessListener deleteSuccess) {
        StringBuilder stringBuilder = new StringBuilder();
        for (SearchWordBean wordBean : list) {
            stringBuilder.append(wordBean.getKeywordId() + ",");
        }

        RetrofitClient.getApi().deleteSearchKeyword(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("searchIds"), stringBuilder.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // A null response or a non-zero status is dropped, and onFailure does
                        // nothing either, so deleteSuccess fires only on status 0 and the caller
                        // hears nothing otherwise.
                        if (response != null && response.getStatus() == 0) {
                            deleteSuccess.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });


    }

    /**
     * onResponse receives a raw ApiResponse. search delivers SearchListBean data and loadHotWords
     * delivers SearchWordListBean data, so each implementer must know which call it was passed to.
     */
    interface SearchCallback {
        void onResponse(ApiResponse response);

        void onError();
    }

    /**
     * Called only after the server returns status 0 for a delete.
     */
    interface SearchSuccessListener {
        void onSuccess();
    }

}
