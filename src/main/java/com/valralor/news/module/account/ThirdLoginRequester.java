/*
 * Owns the third-party login helpers and the server calls that link accounts. Each start method
 * builds a new helper for QQ, WeChat or Weibo on the stored activity, keeps it in a field and
 * calls login; the getters expose those fields so activity results can be routed to them.
 * loginWithThirdParty and verifyMobileCode post a JSON body through RetrofitClient, running the
 * request on the io scheduler and delivering the result on the main thread.
 */
package com.valralor.news.module.account;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import com.valralor.news.bean.login.ThirdLoginUserInfo;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.thirdparty.login.QqLoginHelper;
import com.valralor.news.thirdparty.login.SinaLoginHelper;
import com.valralor.news.thirdparty.login.WechatLoginHelper;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

public class ThirdLoginRequester {

    /**
     * loginWithThirdParty calls onSuccess when the server reports success, and onFailure after
     * showing a toast otherwise.
     */
    interface ThirdLoginCallback {
        void onSuccess();

        void onFailure();
    }

    private Activity activity;

    /**
     * Null until startQqLogin runs; each start replaces the previous helper.
     */
    private QqLoginHelper qqLogin;

    private WechatLoginHelper weChatLogin;

    private SinaLoginHelper sinaLogin;

    public ThirdLoginRequester(Activity activity) {
        this.activity = activity;
    }

    public void verifyMobileCode(String phoneNumber, String verifyCode, final ThirdLoginCallback callback) {
        // The body's keys are mobile and verifyCode, paired in order with the two values.
        JSONObject body = LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile", "verifyCode"), phoneNumber, verifyCode);
        RetrofitClient.getApi().bindUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                    }

                    @Override
                    public void onFailure(NetException e) {
                    }
                });
    }

    public void loginWithThirdParty(ThirdLoginUserInfo userInfo, final ThirdLoginCallback callback) {
        // Keys and values are paired by position: type, openId, nickName and avatar from userInfo;
        // reordering one list without the other mismatches the body.
        JSONObject body = LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("type", "openId", "nickName", "avatar"), userInfo.getType(), userInfo.getOpenId(), userInfo.getNickName(), userInfo.getAvatar());
        RetrofitClient.getApi().bindThirdParty(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // A failed business result shows the server message before notifying the
                        // caller.
                        if (response.isSucess()) {
                            callback.onSuccess();
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network or HTTP errors show the exception's msg and also end in
                        // onFailure, so the caller sees a single failure path.
                        ToastUtils.showToast(e.msg);
                        callback.onFailure();
                    }
                });
    }

    public void startQqLogin(QqLoginHelper.QqLoginListener listener) {
        // The helper is kept in the field before login so getQqLogin returns it while the SDK flow
        // waits for its activity result.
        qqLogin = new QqLoginHelper(activity, listener);
        qqLogin.login();
    }

    public void startWeChatLogin(WechatLoginHelper.WechatLoginListener listener) {
        weChatLogin = new WechatLoginHelper(activity, listener);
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

    public WechatLoginHelper getWeChatLogin() {
        return weChatLogin;
    }
}
