/*
 * Pairs the avatar screen's view and presenter interfaces: the view shows upload progress and the
 * resulting image, and the presenter uploads encoded image bytes.
 */
package com.valralor.news.module.avatarmanager;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;

public class AvatarManagerContract {

    public interface AvatarView extends BaseView<AvatarPresenter> {
        void hideLoading();//隐藏上传提示

        void showLoading(String message);//显示正在上传头像

        void showAvatar(String avatarUrl);//显示头像
    }

    interface AvatarPresenter extends BasePresenter {
        void uploadAvatar(byte[] avatarFileBytes);//上传头像
    }


}
