/*
 * Pairs a view contract, which shows head lists, upload results, errors and loading state, with a
 * presenter contract that receives save, URL and image-byte events.
 */
package com.valralor.news.module.personal;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.login.UserHeadBean;

import java.util.List;

public class UserHeadContract {
    interface UserHeadView extends BaseView<UserHeadPresenter> {
        void showUserHeads(List<UserHeadBean> userHeadList);

        void showUploadResult(String result);
        /**
         * 出错回调
         */
        void showError(String msg);
        /**
         * 隐藏 Loading
         */
        void hideLoading();
    }

    interface UserHeadPresenter {
        /**
         * The presenter is told when a save succeeded, when a URL arrived and when image bytes are
         * ready.
         */
        void onSaveSuccess();
        void onUrlReceived(String url);
        void onImageReady(byte[] data);
    }
}
