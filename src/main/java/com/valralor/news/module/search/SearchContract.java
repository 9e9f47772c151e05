/*
 * Declares the contract between the search screen and its presenter. The presenter runs searches,
 * loads hot and history words, and deletes history. The view receives results, word lists,
 * visibility changes and loading states.
 */
package com.valralor.news.module.search;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.hotword.SearchWordBean;
import com.valralor.news.bean.search.SearchListBean;

import java.util.List;

public class SearchContract {
    interface Presenter extends BasePresenter {
        /**
         * In the fragment, keywordId is 0 for typed text and the bean's id for a tapped word, and
         * page counts from 1.
         */
        void search(String keyword,int keywordId, int page);
        void loadSearchWords();
        void deleteHistory(List<SearchWordBean> searchHistory);
    }

    public interface View2 extends BaseView<Presenter> {
        void showSearchResult(SearchListBean listBean);
        void showSearchWords();
        void showHotWords(List<SearchWordBean> wordBeanList);
        void showHistory(List<SearchWordBean> wordBeanList);
        void hideHistory();
        void clearHistory();
        void hideSearchWords();
        void showNoData();
        void showLoading(String message);
        void hideLoading();
    }
}
