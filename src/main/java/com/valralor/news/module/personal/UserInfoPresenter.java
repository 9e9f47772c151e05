/*
 * Saves edited profile fields through UserInfoRemote, caches the returned user info in UserManager
 * and tells the view when saving ends.
 */
package com.valralor.news.module.personal;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.utils.UserManager;

/**
 * 编辑用户信息Presenter
 */
public class UserInfoPresenter implements PersonalContract.PersonalPresenter{

    private UserInfoRemote remote;

    private PersonalContract.PersonalView view;


    public UserInfoPresenter(PersonalContract.PersonalView view) {
        this.view = view;
        remote = new UserInfoRemote();
        view.setPresenter(this);
    }

    /**
     * Nothing is loaded on start; work begins only when saveUserInfo is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void saveUserInfo(String headUrl, String nikename, String gener, String signature) {
        view.showLoading();
        remote.updateUserInfo(headUrl, nikename, gener, signature, new UserInfoRemote.UpdateCallback() {

            @Override
            public void onSuccess(Base_Bean bean) {
                // The cast holds because UserInfoRemote passes on the UserInfoBean it received
                // from the response.
                UserInfoBean userInfo = (UserInfoBean) bean;
                UserManager.getInstance().setUserInfo(userInfo);

                view.hideLoading();
                // onSaveSuccess follows hideLoading and runs only on success; an error just hides
                // the indicator.
                view.onSaveSuccess();
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }
}
