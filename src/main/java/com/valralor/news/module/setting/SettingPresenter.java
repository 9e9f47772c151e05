/*
 * Runs the app version check for the settings screen and turns its result into screen updates and
 * stored state. The constructor registers the presenter with the view. checkVersionUpdate() asks
 * VersionChecker for the latest VersionBean and compares its build number with the installed
 * version code.
 */
package com.valralor.news.module.setting;

import android.content.Context;
import android.text.TextUtils;

import com.valralor.news.R;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.version.VersionBean;
import com.valralor.news.utils.AppInfo;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;

public class SettingPresenter implements SettingContract.SettingPresenterContract{

    private Context mContext;
    private SettingContract.SettingView view;
    private VersionChecker versionChecker ;

    public SettingPresenter(SettingContract.SettingView view,Context context){
        this.view = view;
        this.versionChecker = new VersionChecker();
        this.view.setPresenter(this);
        this.mContext=context;
    }

    @Override
    public void checkVersionUpdate() {
        versionChecker.checkVersion(new VersionChecker.VersionCallback<VersionBean>() {
            @Override
            public void onVersionLoaded(VersionBean data) {
                // A null result means the request or the server reported failure. In that case the
                // stored flag in LoginManager is left unchanged.
                if(data==null){
                    ToastUtils.showToastRes(R.string.prompt_net_exception);
                }else{
                    // Example: installed versionCode 12 and buildNo "15" gives 12 < 15, so the
                    // build number is saved, the view shows the update and the flag becomes true.
                    // buildNo "12" or an empty one only sets the flag to false.
                    if(!TextUtils.isEmpty(data.getBuildNo())
                            && AppInfo.getPackageInfo(MyApplication.getContext()).versionCode<Integer.parseInt(data.getBuildNo())){
                        LoginManager.getInstance().setBuildNo(data.getBuildNo());
                        view.showVersionUpdate(true,data);
                        LoginManager.getInstance().setHasNewVersion(true);
                    }else{
                        LoginManager.getInstance().setHasNewVersion(false);
                    }
                }
            }
        });
    }
}
