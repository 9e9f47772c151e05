/*
 * Contract between the login screen and its presenter. The view exposes progress, result and
 * verification-code callbacks for the presenter to call. The presenter takes user actions (code
 * login, phone binding, code requests and QQ, WeChat or Sina sign-in) and the activity results
 * that the view passes on.
 */
package com.valralor.news.module.login;

import android.content.Intent;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.login.ThirdLoginUserInfo;
import com.valralor.news.network.retrofit.response.ApiResponse;

public interface LoginContract {

    interface LoginView extends BaseView<LoginPresenter> {
        void showMessage(String msg);

        void onDismissLoading();

        void onLoginSuccess();

        void onBindSuccess();

        void onLoginResponse(ApiResponse result);

        /**
         * In Fn_LoginFm, onCodeSending makes the code button unclickable, and onCodeReceived or
         * onCodeIdle make it clickable again.
         */
        void onCodeSending();

        void onCodeReceived(ApiResponse result);

        void onCodeIdle();

        void back();
    }

    interface LoginPresenter extends BasePresenter {



        void onQqLogin();

        void onSinaLogin();

        void onWeixinLogin();


        void loginWithCode(String phoneNumber, String verifyCode);

        void bindPhone(String phoneNumber, String verifyCode);

        /**
         * Fn_LoginFm passes its loginType as type: "login", or another value when binding a phone.
         */
        void sendVerifyCode(String phoneNumber,String type);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void handleThirdLoginInfo(ThirdLoginUserInfo info);

    }
}
