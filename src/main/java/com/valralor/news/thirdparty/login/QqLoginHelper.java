/*
 * Binds the shared Umeng sign-in flow to QQ, tagging the user info with type "qq" and passing the
 * result to the QqLoginListener given at construction.
 */
package com.valralor.news.thirdparty.login;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valralor.news.bean.login.ThirdLoginUserInfo;

public class QqLoginHelper extends ThirdLoginHelper {

    public interface QqLoginListener {
        void onSuccess(ThirdLoginUserInfo userInfo);
    }

    private final QqLoginListener listener;

    public QqLoginHelper(Activity activity, QqLoginListener listener) {
        super(activity, SHARE_MEDIA.QQ, "qq");
        this.listener = listener;
    }

    @Override
    void onSuccess(ThirdLoginUserInfo userInfo) {
        listener.onSuccess(userInfo);
    }
}
