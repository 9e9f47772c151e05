/*
 * Pairs the settings screen with its presenter. The view receives the presenter through BaseView
 * and shows version results, while the presenter starts the check.
 */
package com.valralor.news.module.setting;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.version.VersionBean;

public interface SettingContract {

    interface SettingView extends BaseView<SettingPresenterContract> {

        void showVersionUpdate(boolean hasNewVersion,VersionBean versionBean);

        void dismissLoading();
    }

    interface SettingPresenterContract{

        void checkVersionUpdate();
    }

}
