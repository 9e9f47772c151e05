/*
 * Fragment page for the about screen: the title comes from a string resource, the layout from
 * about_layout, and initViews writes the installed versionName behind a fixed label into tv_build
 * once the base page has set up.
 */
package com.valralor.news.module.about;

import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.utils.AppInfo;

/**
 * About page (page 11): the app's name, logo and installed version.
 */
public class Fk_about extends Fork_BaseFm {

    TextView tv_build;

    @Override
    public String getTitle() {
        return getString(R.string.setting_about);
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_build.setText("当前版本  " + AppInfo.getPackageInfo(mContext).versionName);
    }
}
