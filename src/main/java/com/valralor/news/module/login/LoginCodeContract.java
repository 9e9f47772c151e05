/*
 * Pairs the code-login screen with its presenter. The presenter sends the SMS code and submits it,
 * then reports progress and results back through LoginCodeView.
 */
package com.valralor.news.module.login;

import android.content.Intent;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.login.LoginBean;
import com.valralor.news.bean.login.VerifyCodeBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

public interface LoginCodeContract {

    interface LoginCodeView extends BaseView<LoginCodePresenter> {
        /**
         * The LoginCodePresenter class calls this with "login" before it submits a code.
         */
        void onRequestStart(String action);

        void onRequestEnd();

        void onLoginSuccess();

        void onBindSuccess();

        void onLoginResponse(ApiResponse<LoginBean> response);

        void onSendCodeStart();

        void onSendCodeSuccess(ApiResponse<VerifyCodeBean> response);

        void onSendCodeEnd();

        void back();
    }

    /**
     * The class LoginCodePresenter in this package has the same simple name and implements this
     * interface by its qualified name.
     */
    interface LoginCodePresenter extends BasePresenter {

        void sendCode(String phoneNumber, String type);

        void submitCode(String phoneNumber, String verifyCode);

        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }
}
