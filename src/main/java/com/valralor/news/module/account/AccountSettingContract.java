/*
 * Pairs the account-setting view and presenter contracts: the view redraws one link row per
 * account type, and the presenter starts linking that type and forwards activity results to the
 * login helpers.
 */
package com.valralor.news.module.account;

import android.content.Intent;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;

public class AccountSettingContract {

    public interface AccountSettingView extends BaseView<AccountSettingPresenter> {
        void updateQqBindStatus();

        void updateWeChatBindStatus();

        void updateSinaBindStatus();
    }

    interface AccountSettingPresenter extends BasePresenter {
        void updateQqBindStatus();

        void updateWeChatBindStatus();

        void updateSinaBindStatus();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
