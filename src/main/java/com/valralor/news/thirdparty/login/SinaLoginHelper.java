/*
 * Binds the shared Umeng sign-in flow to Sina Weibo, tagging the user info with type "weibo" and
 * passing the result to the SinaLoginListener given at construction.
 */
package com.valralor.news.thirdparty.login;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valralor.news.bean.login.ThirdLoginUserInfo;

public class SinaLoginHelper extends ThirdLoginHelper {

    public interface SinaLoginListener {
        void onSuccess(ThirdLoginUserInfo userInfo);
    }

    private final SinaLoginListener listener;

    public SinaLoginHelper(Activity activity, SinaLoginListener listener) {
        super(activity, SHARE_MEDIA.SINA, "weibo");
        this.listener = listener;
    }

    @Override
    void onSuccess(ThirdLoginUserInfo userInfo) {
        listener.onSuccess(userInfo);
    }
}
