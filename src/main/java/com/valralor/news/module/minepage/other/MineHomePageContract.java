/*
 * Pairs a view interface that shows follow, fan and theme list pages with a presenter interface
 * that loads those pages by user id and page number.
 */
package com.valralor.news.module.minepage.other;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.login.UserListBean;
import com.valralor.news.bean.theme.ThemeListBean;

public class MineHomePageContract {
    /**
     * Implemented by the fragment; a null list in any show method means the load failed or the
     * server sent no usable page.
     */
    interface View2 extends BaseView<Presenter> {
        void showFollowList(UserListBean userListBean, String errMessage);

        void showFansList(UserListBean userListBean, String errMessage);

        void showThemeList(ThemeListBean themeListBean, String errMessage);

        //初始化界面
        void init();

    }

    interface Presenter {

        void loadFollowList(String userId, int pageno);

        void loadThemeList(String userId, int pageno);

        void loadFansList(String userId, int pageno);
    }
}
