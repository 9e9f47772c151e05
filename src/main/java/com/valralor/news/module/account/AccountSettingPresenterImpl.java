/*
 * Holds the view, a ThirdLoginRequester and a LoginModel built from the same activity. Each update
 * method checks the network, starts the login SDK flow for one account type, posts the returned
 * user info to the server and, on success, refreshes the profile before redrawing that one row.
 * Failures surface only as toasts shown by ThirdLoginRequester; the view is not touched. The
 * constructor registers itself with the view, so creating it is enough to wire the screen.
 */
package com.valralor.news.module.account;

import android.app.Activity;
import android.content.Intent;

import com.valralor.news.R;
import com.valralor.news.bean.login.ThirdLoginUserInfo;
import com.valralor.news.module.login.LoginModel;
import com.valralor.news.thirdparty.login.QqLoginHelper;
import com.valralor.news.thirdparty.login.SinaLoginHelper;
import com.valralor.news.thirdparty.login.WechatLoginHelper;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.ToastUtils;

/**
 * Starts a third-party login for one account type; on success sends the user info to the server,
 * then refreshes the profile and, once it is saved, one view row.
 */
public class AccountSettingPresenterImpl implements AccountSettingContract.AccountSettingPresenter {

    private AccountSettingContract.AccountSettingView view;

    private ThirdLoginRequester thirdLoginRequester;

    private LoginModel loginHelper;

    public AccountSettingPresenterImpl(AccountSettingContract.AccountSettingView view, Activity activity) {
        this.view = view;
        thirdLoginRequester = new ThirdLoginRequester(activity);
        loginHelper = new LoginModel(activity);
        // Registers as the view's presenter last, after both helpers exist, since view callbacks
        // reach them.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // do nothing
    }


    @Override
    public void updateQqBindStatus() {
        // Offline, a toast is shown and no login starts.
        if (checkNetworkAvailable()) {
            thirdLoginRequester.startQqLogin(new QqLoginHelper.QqLoginListener() {
                @Override
                public void onSuccess(ThirdLoginUserInfo userInfo) {
                    thirdLoginRequester.loginWithThirdParty(userInfo, new ThirdLoginRequester.ThirdLoginCallback() {
                        @Override
                        public void onSuccess() {
                            // The row reads UserManager, so it is redrawn once the refresh has
                            // saved the new open id.
                            loginHelper.refreshUserInfo(() -> view.updateQqBindStatus());
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public void updateWeChatBindStatus() {
        if (checkNetworkAvailable()) {
            thirdLoginRequester.startWeChatLogin(new WechatLoginHelper.WechatLoginListener() {
                @Override
                public void onSuccess(ThirdLoginUserInfo userInfo) {
                    thirdLoginRequester.loginWithThirdParty(userInfo, new ThirdLoginRequester.ThirdLoginCallback() {
                        @Override
                        public void onSuccess() {
                            loginHelper.refreshUserInfo(() -> view.updateWeChatBindStatus());
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public void updateSinaBindStatus() {
        if (checkNetworkAvailable()) {
            thirdLoginRequester.startSinaLogin(new SinaLoginHelper.SinaLoginListener() {
                @Override
                public void onSuccess(ThirdLoginUserInfo userInfo) {
                    thirdLoginRequester.loginWithThirdParty(userInfo, new ThirdLoginRequester.ThirdLoginCallback() {
                        @Override
                        public void onSuccess() {
                            loginHelper.refreshUserInfo(() -> view.updateSinaBindStatus());
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true when a network is available; otherwise shows the common network-exception toast
     * and returns false, so callers only need to branch.
     */
    private boolean checkNetworkAvailable() {
        if (NetworkUtils.isNetworkAvailable()) {
            return true;
        } else {
            ToastUtils.showToastRes(R.string.common_network_exception);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thirdLoginRequester.getQqLogin() != null) {
            thirdLoginRequester.getQqLogin().onActivityResult(requestCode, resultCode, data);
        }
        if (thirdLoginRequester.getWeChatLogin() != null) {
            thirdLoginRequester.getWeChatLogin().onActivityResult(requestCode, resultCode, data);
        }
        if (thirdLoginRequester.getSinaLogin() != null) {
            thirdLoginRequester.getSinaLogin().onActivityResult(requestCode, resultCode, data);
        }
    }
}
