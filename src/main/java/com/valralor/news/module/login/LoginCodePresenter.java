/*
 * Connects the code-login view to LoginModel. Each call tells the view that a request has started,
 * runs the model call, and maps its callback onto the view's success or end methods. The
 * constructor registers the presenter with the view.
 */
package com.valralor.news.module.login;

import android.content.Intent;

/**
 * Presenter of the code login screen: sends the SMS code and logs in once the code is complete.
 */
public class LoginCodePresenter implements LoginCodeContract.LoginCodePresenter {

    private final LoginCodeContract.LoginCodeView view;
    private final LoginModel model;

    public LoginCodePresenter(LoginCodeContract.LoginCodeView view, LoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void sendCode(String mobile, String type) {
        view.onSendCodeStart();
        model.sendVerifyCode(mobile, type, response -> {
            // A null or unsuccessful response gives onSendCodeEnd, and success gives
            // onSendCodeSuccess instead; the view never gets both.
            if (response != null && response.isSucess()) {
                view.onSendCodeSuccess(response);
            } else {
                view.onSendCodeEnd();
            }
        });
    }

    @Override
    public void submitCode(String mobile, String verifyCode) {
        view.onRequestStart("login");
        model.loginByMobile(mobile, verifyCode, response -> {
            // onRequestEnd comes first on every outcome, and a failed login gets nothing after it.
            view.onRequestEnd();
            if (response != null && response.isSucess()) {
                view.onLoginSuccess();
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
