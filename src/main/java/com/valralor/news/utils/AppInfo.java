/*
 * Reads facts about the installed app, such as its distribution channel and package info, and
 * builds the path and install intent for a downloaded update APK.
 */
package com.valralor.news.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valralor.news.config.Constants;

import java.io.File;

public class AppInfo {

    /** The channel from the manifest's UMENG_CHANNEL meta-data, or "official". */
    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA, metaData is null and the default is returned.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "official";
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up, so the checked exception is rethrown unchecked
            // and callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /** Where UpdateAppService saves the APK of the newest build (LoginManager.getBuildNo). */
    public static String getApkPath() {
        // Example: build number 42 gives SDCARD_PATH followed by forknews_42.apk.
        return Constants.SDCARD_PATH + "forknews_" + LoginManager.getInstance().getBuildNo() + ".apk";
    }

    /** Opens the system installer on the APK at getApkPath(). */
    public static Intent getInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(getApkPath())), "application/vnd.android.package-archive");
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
