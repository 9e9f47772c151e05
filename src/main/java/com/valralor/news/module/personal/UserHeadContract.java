package com.valralor.news.module.personal;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.login.UserHeadBean;

import java.util.List;

/**
 * Contract between the avatar screen's presenter and view.
 */
public class UserHeadContract {
    /**
     * The presenter interface extends BaseView, so presenter and view roles are reversed relative
     * to PersonalContract.
     */
    interface UserHeadPresenter extends BaseView<UserHeadView> {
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

    interface UserHeadView {
        void onSaveSuccess();
        void onUrlReceived(String url);
        void onImageReady(byte[] data);
    }
}
