/*
 * Pairs a presenter that loads user info by id with a view that initialises itself and shows the
 * result.
 */
package com.valralor.news.module.minepage.minehomepage;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.login.UserInfoBean;

public class MineHomePageContract {
    interface Presenter {
        void loadUserInfo(String otherUserId);
    }

    interface View2 extends BaseView<Presenter> {
        void init();

        void showUserInfo(UserInfoBean userInfo,String msg);
    }
}
