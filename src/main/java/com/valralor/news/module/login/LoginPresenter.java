/*
 * Presenter for the login screen that checks the input, shows loading and status through the view,
 * and hands requests to LoginModel. Mobile login, phone binding and code sending run their input
 * checks before the model is called, while the third-party logins first check the network and then
 * start a provider helper whose user info is sent to the model. Model callbacks come back on the
 * main thread into onLoginResult, onVerifyCodeResult or onThirdLoginResult, which dismiss loading
 * and notify the view only on success. The activity must forward its results to
 * handleActivityResult so that the helpers can finish their flow.
 */
package com.valralor.news.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valralor.news.R;
import com.valralor.news.thirdparty.login.QqLoginHelper;
import com.valralor.news.thirdparty.login.SinaLoginHelper;
import com.valralor.news.thirdparty.login.WechatLoginHelper;
import com.valralor.news.bean.login.LoginBean;
import com.valralor.news.bean.login.ThirdLoginUserInfo;
import com.valralor.news.bean.login.VerifyCodeBean;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.ToastUtils;

/**
 * Description: 登录界面 Presenter
 */

public class LoginPresenter implements LoginContract.LoginPresenter {

    private final LoginContract.LoginView view;
    private LoginModel model;
    private Context mContext;

    public LoginPresenter(LoginContract.LoginView loginView, LoginModel model) {
        // Leaves mContext null.
        this(loginView, model, null);
    }

    public LoginPresenter(LoginContract.LoginView loginView, LoginModel model, Context context) {
        view = loginView;
        this.model = model;
        // Registers itself with the view, so the view can call back into this presenter as soon as
        // construction ends.
        loginView.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void start () {

    }

    @Override
    public void loginWithCode(String mobile, String verifyCode) {
        // Only emptiness is checked here; the number format is validated only in sendVerifyCode.
        if (TextUtils.isEmpty(mobile)) {// 判断手机号是否为空
            ToastUtils.showToast("手机号不能为空");
        } else if(TextUtils.isEmpty(verifyCode)){// 判断验证码是否为空
            ToastUtils.showToast("验证码不能为空");
        } else {
            view.showMessage("正在加载...");
            model.loginByMobile(mobile, verifyCode, new LoginModel.LoginCallback<ApiResponse<LoginBean>>() {
                @Override
                public void onResult(ApiResponse<LoginBean> response) {
                    onLoginResult(response);
                }
            });
        }
    }

    @Override
    public void bindPhone(String mobile, String verifyCode) {
        if (TextUtils.isEmpty(mobile)) {// 判断手机号是否为空
            ToastUtils.showToast("手机号不能为空");
        } else if(TextUtils.isEmpty(verifyCode)){// 判断验证码是否为空
            ToastUtils.showToast("验证码不能为空");
        } else {
            view.showMessage("正在加载...");
            model.checkVerifyCode(mobile, verifyCode, new LoginModel.LoginCallback<ApiResponse<String>>() {
                @Override
                public void onResult(ApiResponse<String> response) {
                    onVerifyCodeResult(response);
                }
            });
        }
    }

    @Override
    public void sendVerifyCode(String mobile, String type) {
        if (TextUtils.isEmpty(mobile)) {// 判断手机号是否为空
            ToastUtils.showToast("手机号不能为空");
        } else if(!PhoneValidator.isValidPhone(mobile)){
            ToastUtils.showToast("手机号格式不正确哦!");
        } else {
            // Moves the view into a sending state; exactly one of onCodeReceived or onCodeIdle
            // follows when the callback runs.
            view.onCodeSending();
            model.sendVerifyCode(mobile, type, new LoginModel.LoginCallback<ApiResponse<VerifyCodeBean>>() {
                @Override
                public void onResult(ApiResponse<VerifyCodeBean> response) {
                    // The null check covers server rejection, and isSucess covers the non-null
                    // response the model builds on network failure.
                    if(response != null && response.isSucess()) {
                        view.onCodeReceived(response);
                    } else {
                        view.onCodeIdle();
                    }
                }
            });
        }
    }

    /**
     * 密码或验证码登陆返回结果
     */
    public void onLoginResult(ApiResponse response) {
        view.onDismissLoading();
        // Loading is dismissed on every outcome, and only success notifies the view; failures rely
        // on the model's toast.
        if (response != null && response.isSucess() && view != null) {
            view.onLoginSuccess();
            LoginManager.getInstance().setLoggedIn(true);
        }
    }

    /**
     * 绑定手机号码验证码结果返回
     */
    public void onVerifyCodeResult(ApiResponse response) {
        view.onDismissLoading();
        // The model has no null-data check for binding, so success here depends only on the
        // response status.
        if (response != null && response.isSucess() && view != null) {
            view.onBindSuccess();
            LoginManager.getInstance().setLoggedIn(true);
        }
    }

    /**
     * 第三方登录信息
     */
    public void onThirdLoginResult(ApiResponse response) {
        view.onDismissLoading();
        if (response != null && response.isSucess() && view != null) {
            view.onLoginResponse(response);
            LoginManager.getInstance().setLoggedIn(true);
        }
    }

    /**
     * 判断网络是否可用
     */
    private boolean checkNetworkAvailable() {
        // Shows the network error toast and returns false, so third-party login is never started
        // while offline.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.common_network_exception);
            return false;
        }
        return true;
    }

    @Override
    public void onQqLogin() {
        if(checkNetworkAvailable()) {
            // Only the success path is handled here; the helper's own failures never reach the
            // view through this presenter.
            model.startQqLogin(new QqLoginHelper.QqLoginListener() {
                @Override
                public void onSuccess(ThirdLoginUserInfo userInfo) {
                    handleThirdLoginInfo(userInfo);
                }
            });
        }
    }

    @Override
    public void onWeixinLogin() {
        if(checkNetworkAvailable()) {
            model.startWechatLogin(new WechatLoginHelper.WechatLoginListener() {
                @Override
                public void onSuccess(ThirdLoginUserInfo userInfo) {
                    handleThirdLoginInfo(userInfo);
                }
            });
        }
    }

    @Override
    public void onSinaLogin() {
        if(checkNetworkAvailable()) {
            model.startSinaLogin(new SinaLoginHelper.SinaLoginListener() {
                @Override
                public void onSuccess(ThirdLoginUserInfo userInfo) {
                    handleThirdLoginInfo(userInfo);
                }
            });
        }

    }

    @Override
    public void handleThirdLoginInfo(ThirdLoginUserInfo thirdLoginInfo) {
        // Shows loading that onThirdLoginResult later dismisses, whatever the outcome.
        view.showMessage("正在登录");
        model.loginByThirdParty(thirdLoginInfo, new LoginModel.LoginCallback<ApiResponse<LoginBean>>() {
            @Override
            public void onResult(ApiResponse<LoginBean> response) {
                onThirdLoginResult(response);
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Dismisses loading first, because any activity result ends whatever wait was shown.
        view.onDismissLoading();

        // Each helper exists only after its start method ran, so only the flows that were started
        // get the result, and each helper handles the request codes meant for it.
        if (model.getQqLoginHelper() != null) {
            model.getQqLoginHelper().onActivityResult(requestCode, resultCode, data);
        }

        if (model.getSinaLoginHelper() != null) {
            model.getSinaLoginHelper().onActivityResult(requestCode, resultCode, data);
        }

        if (model.getWechatLoginHelper() != null) {
            model.getWechatLoginHelper().onActivityResult(requestCode, resultCode, data);
        }
    }
}
