/*
 * Pairs the news detail view with its presenter. The view triggers thumbUp, favor, share and
 * fetchDetail on the presenter, and View2's showLoadError and three result callbacks are where the
 * outcomes of those requests arrive.
 */
package com.valralor.news.module.newscontent;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;

public interface NewsContentContract {
    interface View2 extends BaseView<Presenter> {

        void showLoadError();

        void onThumbResult(boolean success);

        void onFavorResult(boolean success);

        void onShareResult(boolean success);

        void loadContent();
    }

    interface Presenter extends BasePresenter {

        void thumbUp(String dynamicId, String thumbStatus);

        void favor(String dynamicId, String favorStatus);

        void share(String id);

        /**
         * Logs the view on the server (dt/detailLog); no result reaches the view.
         */
        void fetchDetail(String dynamicId);
    }
}
