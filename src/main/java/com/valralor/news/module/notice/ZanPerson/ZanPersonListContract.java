/*
 * Pairs the likers screen with its loader: the presenter fetches one page for a user id and page
 * number, and the view receives the result or the error text through onDataLoaded.
 */
package com.valralor.news.module.notice.ZanPerson;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.login.UserListBean;

/**
 * The likers list: the view shows pages of users, the presenter loads them.
 */
public class ZanPersonListContract {

    public interface ZanPersonView extends BaseView<ZanPersonPresenter> {
        void init();

        /** A null page means the load failed; message is the error text. */
        void onDataLoaded(UserListBean userListBean, String message);
    }

    public interface ZanPersonPresenter {
        void loadData(String userId, int page);
    }
}
