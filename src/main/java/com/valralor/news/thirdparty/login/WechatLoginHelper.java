/*
 * Binds the shared Umeng sign-in flow to WeChat, tagging the user info with type "wx" and passing
 * the result to the WechatLoginListener given at construction.
 */
package com.valralor.news.thirdparty.login;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valralor.news.bean.login.ThirdLoginUserInfo;

public class WechatLoginHelper extends ThirdLoginHelper {

    public interface WechatLoginListener {
        void onSuccess(ThirdLoginUserInfo userInfo);
    }

    private final WechatLoginListener listener;

    public WechatLoginHelper(Activity activity, WechatLoginListener listener) {
        super(activity, SHARE_MEDIA.WEIXIN, "wx");
        this.listener = listener;
    }

    @Override
    void onSuccess(ThirdLoginUserInfo userInfo) {
        listener.onSuccess(userInfo);
    }
}
