/*
 * Sits between the search view and SearchModel. It checks the query, forwards each request to the
 * model and turns each callback into view calls. The constructor registers the presenter with the
 * view, so the view can call the presenter as soon as construction returns. All view calls happen
 * on the main thread, because the model delivers its callbacks there.
 */
package com.valralor.news.module.search;

import android.text.TextUtils;

import com.valralor.news.bean.hotword.SearchWordBean;
import com.valralor.news.bean.hotword.SearchWordListBean;
import com.valralor.news.bean.search.SearchListBean;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.ToastUtils;

import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {

    private SearchContract.View2 view;

    private SearchModel searchModel;

    public SearchPresenter(SearchContract.View2 view) {
        this.searchModel = new SearchModel();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void search(String key, int keywordId, int page) {
        // TextUtils.isEmpty treats both null and "" as empty. A query of only spaces still goes to
        // the server.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast("搜索内容不能为空");
        } else {
            // Every path after showLoading calls hideLoading, whether the model reports data or an
            // error.
            view.showLoading("正在加载");
            searchModel.search(key, keywordId, page, new SearchModel.SearchCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    view.hideLoading();
                    SearchListBean searchListBean = (SearchListBean) response.getData();
                    // An empty result list and a failed request both end in showNoData, so the
                    // view shows the same state for both.
                    if (searchListBean.getData().size() != 0) {
                        view.showSearchResult(searchListBean);
                    } else {
                        view.showNoData();
                    }

                }

                @Override
                public void onError() {
                    view.hideLoading();
                    view.showNoData();
                }
            });
        }
    }

    @Override
    public void loadSearchWords() {
        //获取网络上的热点关键字
        searchModel.loadHotWords(new SearchModel.SearchCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                SearchWordListBean responseList = (SearchWordListBean) response.getData();
                List<SearchWordBean> historyList = responseList.getHistory();
                List<SearchWordBean> hotList = responseList.getHots();
                // A null or empty history switches the view to showSearchWords. A null or empty
                // hot list leaves the hot words as they are.
                if (historyList == null || historyList.size() == 0) {
                    view.showSearchWords();
                } else {
                    view.showHistory(historyList);
                }
                if (hotList != null && hotList.size() != 0) {
                    view.showHotWords(hotList);
                }
            }

            @Override
            public void onError() {
                // A failed load hides the whole search-word area.
                view.hideSearchWords();
            }
        });
    }

    @Override
    public void deleteHistory(List<SearchWordBean> list) {
        searchModel.deleteHistory(list, new SearchModel.SearchSuccessListener() {
            @Override
            public void onSuccess() {
                // The history on screen is cleared only after the server confirms the delete.
                view.clearHistory();
            }
        });
    }
}
