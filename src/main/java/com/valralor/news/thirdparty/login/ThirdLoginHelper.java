/*
 * Runs a Umeng sign-in for one platform. login asks UMShareAPI for the platform's user info with
 * this object as listener. onComplete copies the returned map into a ThirdLoginUserInfo and hands
 * it to the subclass, while errors and cancels only show a toast.
 */
package com.valralor.news.thirdparty.login;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valralor.news.bean.login.ThirdLoginUserInfo;
import com.valralor.news.utils.ToastUtils;

import java.util.Map;

/**
 * Signs in through Umeng on one platform and hands the user it returns, tagged with the type the server knows.
 */
abstract class ThirdLoginHelper implements UMAuthListener {
    private final Activity activity;
    private final SHARE_MEDIA platform;
    private final String type;

    ThirdLoginHelper(Activity activity, SHARE_MEDIA platform, String type) {
        this.activity = activity;
        this.platform = platform;
        this.type = type;
    }

    abstract void onSuccess(ThirdLoginUserInfo userInfo);

    public void login() {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity forwards its onActivityResult here; the platform's reply reaches the
        // listener through this call.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        ThirdLoginUserInfo info = new ThirdLoginUserInfo();
        info.setType(type);
        // Uses openid when the map has one, else uid; the value is null if neither key is present.
        info.setOpenId(data.get("openid") != null ? data.get("openid") : data.get("uid"));
        info.setNickName(data.get("name"));
        info.setAvatar(data.get("iconurl"));
        // Failures never reach onSuccess, so subclass listeners hear only of success.
        onSuccess(info);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        ToastUtils.showToast("授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils.showToast("授权取消");
    }
}
