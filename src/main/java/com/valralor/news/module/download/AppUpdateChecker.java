/*
 * Asks the server for the latest app build, records the result and offers an update dialog. A
 * caller builds an instance with create, optionally calls setSilent(false) to get a loading dialog
 * and error toasts, then calls checkUpdate. The response is compared with the installed
 * versionCode, and the build number, update type and new-version flag are stored in LoginManager.
 * The checking flag stops a second request from starting while one is in flight, and it is cleared
 * on both success and failure.
 */
package com.valralor.news.module.download;

import android.app.Activity;
import android.text.TextUtils;

import com.valralor.news.R;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.version.VersionBean;
import com.valralor.news.config.Constants;
import com.valralor.news.dialog.ConfirmDialogs;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.AppInfo;
import com.valralor.news.utils.FileUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.dialog.LoadingDialog;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpdateChecker {
    private Activity activity;
    /**
     * Defaults to true, so unless setSilent(false) is called no progress dialog is created and a
     * non-success response shows no toast.
     */
    private boolean silent = true;
    private boolean checking = false;
    private LoadingDialog progressDialog;

    private AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be called before checkUpdate when passing false, because checkUpdate uses
     * progressDialog whenever silent is false; a dialog created earlier is still cancelled by the
     * response handlers.
     */
    public AppUpdateChecker setSilent(boolean silent) {
        this.silent = silent;
        if (!this.silent) {
            progressDialog = new LoadingDialog(activity);
        }
        return this;
    }

    public static AppUpdateChecker create(Activity activity) {
        return new AppUpdateChecker(activity);
    }

    public void checkUpdate() {
        if (!silent) {
            progressDialog.setTitle("正在检测新版本...");
            progressDialog.show();
        }
        // The request runs on the IO scheduler and its callbacks run on the main thread, which is
        // where the dialog is cancelled, toasts are shown and checking is reset.
        if (!checking) {
            checking = true;
            RetrofitClient.getApi().getAppVersion().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseCallback<VersionBean>() {
                        @Override
                        public void onResponse(ApiResponse<VersionBean> response) {
                            checking = false;
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            handleVersionResponse(response);
                        }

                        @Override
                        public void onFailure(NetException e) {
                            checking = false;
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            ToastUtils.showToast(e.toastMsg);
                        }
                    });
        }
    }

    private void handleVersionResponse(ApiResponse<VersionBean> apiResponse) {
        // The build number and force-update type are stored before the comparison, so LoginManager
        // reflects the server values even when no update is needed.
        if (apiResponse.isSucess()) {
            VersionBean versionBean = apiResponse.getData();

            LoginManager.getInstance().setBuildNo(versionBean.getBuildNo());
            LoginManager.getInstance().setUpdateType(versionBean.getForceUpdate());
            // An empty build number means no update. Otherwise the server value is parsed as an
            // int: with installed versionCode 42, a server value of 41 or 42 is up to date, while
            // 43 sets the flag and shows the dialog.
            if (TextUtils.isEmpty(versionBean.getBuildNo()) ||
                    AppInfo.getPackageInfo(MyApplication.getContext()).versionCode >=
                            Integer.parseInt(versionBean.getBuildNo())) {
                LoginManager.getInstance().setHasNewVersion(false);
                return;
            }
            LoginManager.getInstance().setHasNewVersion(true);
            // The dialog is skipped if the activity is finishing, but the new-version flag stays
            // set.
            if (!activity.isFinishing()) {
                ConfirmDialogs.showUpdateDialog(activity, versionBean.getDownloadUrl(), versionBean.getDescribe());
            }
            return;
        }
        // A non-success response leaves the new-version flag in LoginManager unchanged and shows a
        // toast only in non-silent mode.
        if (!silent) {
            ToastUtils.showToastRes(R.string.prompt_net_exception);
        }
    }

    // Checks the downloaded APK of the current build against the expected checksum
    private boolean isApkValid(String md5) {
        // Starts as true and ends false for an empty md5, a missing file, a checksum mismatch or
        // any exception while hashing, so only an exact string match returns true.
        boolean isngo = true;
        if (TextUtils.isEmpty(md5)) {
            isngo = false;
        } else {
            // The path comes from SDCARD_PATH plus the build number stored by
            // handleVersionResponse, so stored build 43 gives forknews_43.apk.
            File file = new File(Constants.SDCARD_PATH + "forknews_" + LoginManager.getInstance().getBuildNo() + ".apk");
            if (!file.exists()) {
                isngo = false;
            } else {
                try {
                    String md51 = FileUtils.getFileMd5(Constants.SDCARD_PATH + "forknews_" + LoginManager.getInstance().getBuildNo() + ".apk");
                    if (!md5.equals(md51)) {
                        isngo = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isngo = false;
                }
            }
        }
        return isngo;
    }
}
