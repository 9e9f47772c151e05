/*
 * Connects the fragment's load requests to MineHomePageModel and sends each callback result back
 * to the matching show method on the view. Every request asks for 20 items per page, and the page
 * number comes from the caller unchanged.
 */
package com.valralor.news.module.minepage.other;

import com.valralor.news.bean.login.UserListBean;
import com.valralor.news.bean.theme.ThemeListBean;

public class MineHomePagePresenter implements MineHomePageContract.Presenter {
    private MineHomePageModel model;
    private MineHomePageContract.View2 view;

    /**
     * Creates its own model; the view is held for as long as the presenter lives.
     */
    public MineHomePagePresenter(MineHomePageContract.View2 view) {
        this.view = view;
        model = new MineHomePageModel();
    }

    @Override
    public void loadFollowList(String userId, int pageno) {
        // The page and message are forwarded as they are; the view decides between the error
        // panel, a toast and new rows.
        model.requestFollowList(userId, 20, pageno, new MineHomePageModel.UserListCallback<UserListBean>() {
            @Override
            public void onResult(UserListBean bean, String errMessage) {
                view.showFollowList(bean, errMessage);
            }
        });
    }

    @Override
    public void loadThemeList(String userId, int pageno) {
        model.requestThemeList(userId, 20, pageno, new MineHomePageModel.ThemeListCallback<ThemeListBean>() {
            @Override
            public void onResult(ThemeListBean bean, String errMessage) {
                view.showThemeList(bean, errMessage);
            }
        });
    }

    @Override
    public void loadFansList(String userId, int pageno) {
        model.requestFansList(userId, 20, pageno, new MineHomePageModel.UserListCallback<UserListBean>() {
            @Override
            public void onResult(UserListBean bean, String errMessage) {
                view.showFansList(bean, errMessage);
            }
        });
    }

}
