package com.valralor.news.module.account;

import android.app.Activity;

import com.valralor.news.bean.login.ThirdLoginUserInfo;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.thirdparty.login.QqLoginHelper;
import com.valralor.news.thirdparty.login.SinaLoginHelper;
import com.valralor.news.thirdparty.login.WeChatLoginHelper;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

/**
 * Runs the server requests for account linking and keeps the last helper built for each
 * third-party login, so activity results can reach it.
 */
public class ThirdLoginRequester {

    interface ThirdLoginCallback {
        void onSuccess();

        void onFailure();
    }

    private Activity activity;

    private QqLoginHelper qqLogin;

    private WeChatLoginHelper weChatLogin;

    private SinaLoginHelper sinaLogin;

    public ThirdLoginRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback is never invoked, so callers get no success or failure signal from this
     * request.
     */
    public void verifyMobileCode(String phoneNumber, String verifyCode, final ThirdLoginCallback callback) {
        // Keys and values pair by position: mobile to phoneNumber, verifyCode to verifyCode.
        String body = LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile", "verifyCode"), phoneNumber, verifyCode);
        RetrofitClient.getService().bindMobile(body)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                    }

                    @Override
                    public void onFailure(NetException e) {
                    }
                });
    }

    public void loginWithThirdParty(ThirdLoginUserInfo userInfo, final ThirdLoginCallback callback) {
        // Key order must match the value order: type, openId, nickName, avatar.
        String body = LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("type", "openId", "nickName", "avatar"), userInfo.getType(), userInfo.getOpenId(), userInfo.getNickName(), userInfo.getAvatar());
        RetrofitClient.getService().thirdLogin(body)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // A reply with a failed status still arrives here; its message is shown
                        // and the caller gets onFailure.
                        if (response.isSucess()) {
                            callback.onSuccess();
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast(e.msg);
                        callback.onFailure();
                    }
                });
    }

    /**
     * Each call replaces the previous QQ helper, so only the newest one receives onActivityResult.
     */
    public void startQqLogin(QqLoginHelper.QqLoginListener listener) {
        qqLogin = new QqLoginHelper(activity, listener);
        qqLogin.login();
    }

    public void startWeChatLogin(WeChatLoginHelper.WeChatLoginListener listener) {
        weChatLogin = new WeChatLoginHelper(activity, listener);
        weChatLogin.login();
    }

    public void startSinaLogin(SinaLoginHelper.SinaLoginListener listener) {
        sinaLogin = new SinaLoginHelper(activity, listener);
        sinaLogin.login();
    }

    public QqLoginHelper getQqLogin() {
        return qqLogin;
    }

    public SinaLoginHelper getSinaLogin() {
        return sinaLogin;
    }

    public WeChatLoginHelper getWeChatLogin() {
        return weChatLogin;
    }
}
