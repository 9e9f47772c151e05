/*
 * Connects the home page view to MineHomePageModel: each loadUserInfo call starts a new request
 * and passes the result, null or not, straight to view.showUserInfo.
 */
package com.valralor.news.module.minepage.minehomepage;

import com.valralor.news.bean.login.UserInfoBean;

public class MineHomePagePresenter implements MineHomePageContract.Presenter {
    private MineHomePageModel model;
    private MineHomePageContract.View2 view;

    public MineHomePagePresenter(MineHomePageContract.View2 view) {
        this.view = view;
        model = new MineHomePageModel();
    }

    @Override
    public void loadUserInfo(String userId) {
        // userId is passed through unchanged, including null or empty for the user's own page.
        model.requestUserInfo(userId, new MineHomePageModel.UserInfoCallback<UserInfoBean>() {
            @Override
            public void onResult(UserInfoBean userInfo, String msg) {
                view.showUserInfo(userInfo, msg);
            }
        });
    }
}
