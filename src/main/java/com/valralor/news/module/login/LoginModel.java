/*
 * Logs a user in or binds a phone number by sending JSON bodies through the Retrofit API, with
 * work done on the IO scheduler and results handed back on the Android main thread. On a
 * successful login the profile fields and access token are stored in UserManager, Constants.TOKEN
 * and LoginManager, and then refreshUserInfo fetches the full user detail, saves it, posts a login
 * event and downloads the avatar on a background thread. QQ, WeChat and Sina logins go through
 * helper objects that are created on demand and kept in fields, so the presenter can later pass
 * activity results to them.
 */
package com.valralor.news.module.login;

import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;

import com.valralor.news.thirdparty.login.QqLoginHelper;
import com.valralor.news.thirdparty.login.SinaLoginHelper;
import com.valralor.news.thirdparty.login.WechatLoginHelper;
import com.valralor.news.bean.login.LoginBean;
import com.valralor.news.bean.login.ThirdLoginUserInfo;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.login.VerifyCodeBean;
import com.valralor.news.config.Constants;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.FileUtils;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Description: 登录数据交互类
 */

public class LoginModel {

    /**
     * Each helper stays null until its start method runs, and each new start replaces the earlier
     * helper of the same kind.
     */
    private QqLoginHelper qqLoginHelper;
    private WechatLoginHelper wechatLoginHelper;
    private SinaLoginHelper sinaLoginHelper;
    /**
     * The third-party start methods cast this context to Activity, so it must be an Activity
     * before any of them is called.
     */
    private Context mContext;

    /**
     * Receives null when the server rejects a request, since the toast has already been shown by
     * then; it receives a non-null response on success and, for some methods, on network failure.
     */
    interface LoginCallback<T extends ApiResponse> {
        void onResult(T response);
    }

    public LoginModel(Context context) {
        mContext = context;
    }

    /**
     * Keys and values are passed in matching order: the keys ("mobile", "verifyCode") line up with
     * the values (mobile, verifyCode) to build the request body.
     */
    public void loginByMobile(String mobile, String verifyCode, LoginCallback<ApiResponse<LoginBean>> loginCallback) {
        RetrofitClient.getApi().login(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile", "verifyCode"), mobile, verifyCode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<LoginBean>() {
            @Override
            public void onResponse(ApiResponse<LoginBean> response) {
                // Both a non-null data object and a status of 0 are required; for example a status
                // of 0 with null data still counts as a rejection.
                if (response.getData() != null && response.getStatus() == 0) {

                    UserManager.getInstance().setUserNickName(response.getData().getUserNickName());
                    UserManager.getInstance().setAvatar(response.getData().getAvatar());
                    UserManager.getInstance().setGender(response.getData().getGender());
                    UserManager.getInstance().setMobile(response.getData().getMobile());
                    UserManager.getInstance().setUserSignature(response.getData().getUserSignature());
                    // The token is written to both stores before refreshUserInfo sends the detail
                    // request, so that request runs after the token is saved.
                    Constants.TOKEN = response.getData().getAccessToken();
                    LoginManager.getInstance().setToken(response.getData().getAccessToken());
                    refreshUserInfo();
                    LoginManager.getInstance().setLoggedIn(true);
                    loginCallback.onResult(response);

                } else {
                    ToastUtils.showToast(response.getMessage());
                    response.setMessage(response.getMessage());
                    loginCallback.onResult(null);
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
                // Unlike a server rejection, a network failure passes a synthesized non-null
                // response with status 1 and the toast message, so callers must check success
                // rather than null alone.
                ApiResponse response = new ApiResponse();
                response.setStatus(1);
                response.setMessage(e.toastMsg);
                loginCallback.onResult(response);
            }
        });
        // This runs as soon as the request has been subscribed, before any reply arrives, so the
        // last mobile is saved whether the login succeeds or fails; it throws on a null mobile.
        LoginManager.getInstance().saveLastMobile(mobile.trim());
    }

    public void sendVerifyCode(String mobile, String type, LoginCallback<ApiResponse<VerifyCodeBean>> loginCallback) {
        RetrofitClient.getApi().getVerifyCode(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile", "type"), mobile, type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<VerifyCodeBean>() {
            @Override
            public void onResponse(ApiResponse<VerifyCodeBean> response) {
                // Success here is judged by isSucess() and not by the status-0 check used in the
                // login methods.
                if (response.getData() != null && response.isSucess()) {
                    loginCallback.onResult(response);
                } else {
                    ToastUtils.showToast(response.getMessage());
                    loginCallback.onResult(null);
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
                ApiResponse response = new ApiResponse();
                // A non-null response reaches the callback on network failure, carrying this
                // status and no message.
                response.setStatus(100000);
                loginCallback.onResult(response);
            }
        });
    }

    public void checkVerifyCode(String mobile, String verifyCode, LoginCallback<ApiResponse<String>> loginCallback) {
        // Sends mobile and verify code to the bind endpoint; the reply carries a String payload,
        // so only the status is checked, not the data.
        RetrofitClient.getApi().bindUser(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile", "verifyCode"), mobile, verifyCode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                if (response.getStatus() == 0) {
                    // On a successful bind the stored profile is fetched again, so UserManager
                    // reflects the bound account.
                    refreshUserInfo();
                    loginCallback.onResult(response);
                } else {
                    ToastUtils.showToast(response.getMessage());
                    loginCallback.onResult(null);
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.msg);
                loginCallback.onResult(null);
            }
        });
    }

    public void refreshUserInfo() {
        // Delegates with a no-op callback, for callers that do not need to know when saving has
        // finished.
        refreshUserInfo(() -> { });
    }

    /** onSaved runs once the refreshed profile is saved in UserManager. */
    public void refreshUserInfo(Runnable onSaved) {
        RetrofitClient.getApi().getUserDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(ApiResponse<UserInfoBean> response) {
                        // onSaved, the event post and the avatar download all happen only on this
                        // branch, so onSaved never runs if the request fails or is rejected.
                        if (response.getData() != null && response.getStatus() == 0) {
                            LoginManager.getInstance().setLoggedIn(true);
                            // setUserInfo runs before the download thread starts, so the user id
                            // read for the avatar file name comes from this new profile.
                            UserManager.getInstance().setUserInfo(response.getData());
                            onSaved.run();
                            // Posted on the main thread after the profile is saved, so subscribers
                            // can read the updated UserManager.
                            EventBus.getDefault().post(new MessageEvent("EVENT_LOGINJPUSH"));
                            // 下载用户头像
                            new Thread(new Runnable() {
                                public void run() {
                                    // Runs off the main thread because HttpURLConnection blocks;
                                    // any failure is printed and dropped, and the caller is never
                                    // told.
                                    URL fileUrl = null;
                                    HttpURLConnection conn = null;
                                    InputStream is = null;
                                    FileOutputStream fos = null;
                                    try {
                                        fileUrl = new URL(response.getData().getAvatar());
                                        conn = (HttpURLConnection) fileUrl.openConnection();
                                        // Waits up to 10 s to connect and 20 s between reads
                                        // before throwing, which is caught below.
                                        conn.setConnectTimeout(10000);
                                        conn.setReadTimeout(20000);

                                        int code = conn.getResponseCode();
                                        // A 404 jumps to the generic catch, so no file is created;
                                        // other non-success codes go on to getInputStream, which
                                        // may throw.
                                        if (code == 404) {
                                            // 如果响应码为404 那么抛出异常
                                            throw new Exception("fail!");
                                        }
                                        is = conn.getInputStream();
                                        // 用于保存字节文件
                                        File file = FileUtils.createFile(Constants.SDCARD_PATH + "forknews_avatar" + UserManager.getInstance().getUserId() + ".png");
                                        // Passing false truncates the file, so each download fully
                                        // replaces the previous avatar for this user id.
                                        fos = new FileOutputStream(file, false);// 写文件
                                        byte[] buffer = new byte[4 * 1024];// 缓存大小
                                        int len = 0;
                                        // read returns -1 at end of stream, which ends the loop;
                                        // each chunk writes only len bytes, so a short final read
                                        // does not write stale buffer bytes.
                                        while ((len = is.read(buffer)) > 0) {
                                            // 将读到的内容写入到sdcard中
                                            fos.write(buffer, 0, len);
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Each resource is closed on its own null check, so a
                                        // failure at any stage releases only what was actually
                                        // opened.
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        if (is != null) {
                                            try {
                                                is.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }, "Avatar Download").start();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ApiResponse response = new ApiResponse();
                        response.setStatus(1);
                        response.setMessage(e.toastMsg);
                    }
                });
    }

    /**
     * 第三方登陆
     */
    public void loginByThirdParty(ThirdLoginUserInfo info, LoginCallback<ApiResponse<LoginBean>> loginCallback) {
        // Sends type, openId, nickName and avatar from the provider's user info as the request
        // body, with keys and values in matching order.
        RetrofitClient.getApi().thirdPartyLogin(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("type", "openId", "nickName", "avatar"), info.getType(), info.getOpenId(), info.getNickName(), info.getAvatar())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<LoginBean>() {
            @Override
            public void onResponse(ApiResponse<LoginBean> response) {
                // Follows the same store-then-refresh order as loginByMobile, but shows no toast
                // and passes null on both rejection and network failure.
                if (response.getData() != null && response.getStatus() == 0) {

                    UserManager.getInstance().setUserNickName(response.getData().getUserNickName());
                    UserManager.getInstance().setAvatar(response.getData().getAvatar());
                    UserManager.getInstance().setGender(response.getData().getGender());
                    UserManager.getInstance().setMobile(response.getData().getMobile());
                    UserManager.getInstance().setUserSignature(response.getData().getUserSignature());
                    Constants.TOKEN = response.getData().getAccessToken();
                    LoginManager.getInstance().setToken(response.getData().getAccessToken());
                    refreshUserInfo();
                    LoginManager.getInstance().setLoggedIn(true);

                    loginCallback.onResult(response);
                } else {
                    loginCallback.onResult(null);
                }
            }

            @Override
            public void onFailure(NetException e) {
                loginCallback.onResult(null);
            }
        });
    }

    /**
     * 开启QQ 登陆
     */
    public void startQqLogin(QqLoginHelper.QqLoginListener qqLoginListener) {
        // Throws ClassCastException if mContext is not an Activity.
        qqLoginHelper = new QqLoginHelper((Activity) mContext, qqLoginListener);
        qqLoginHelper.login();
    }

    /**
     * 开启wechat 登陆
     */
    public void startWechatLogin(WechatLoginHelper.WechatLoginListener wechatLoginListener) {
        wechatLoginHelper = new WechatLoginHelper((Activity) mContext, wechatLoginListener);
        wechatLoginHelper.login();
    }

    /**
     * 开启 sina 登陆
     */
    public void startSinaLogin(SinaLoginHelper.SinaLoginListener sinaLoginListener) {
        sinaLoginHelper = new SinaLoginHelper((Activity) mContext, sinaLoginListener);
        sinaLoginHelper.login();
    }

    public QqLoginHelper getQqLoginHelper() {
        return qqLoginHelper;
    }

    public WechatLoginHelper getWechatLoginHelper() {
        return wechatLoginHelper;
    }

    public SinaLoginHelper getSinaLoginHelper() {
        return sinaLoginHelper;
    }
}
