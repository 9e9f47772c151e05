/*
 * Downloads an app update in the background and starts the installer. onHandleIntent runs on the
 * IntentService worker thread and fetches the URL synchronously with OkHttp. It writes the body to
 * the APK path, records install type "2" with LoginManager, and only then starts the install
 * intent.
 */
package com.valralor.news.module.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valralor.news.R;
import com.valralor.news.utils.AppInfo;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK named by the "downloadUrl" extra to AppInfo.getApkPath() and hands it to the installer.
 */
public class UpdateAppService extends IntentService {

    public UpdateAppService() {
        super("UpdateAppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or a missing or empty extra, ends the work with nothing shown.
        String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // try-with-resources closes the response and its body whether the copy finishes or throws.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status is turned into an IOException, so it takes the same toast path as a
            // network or file error. Only IOException leads to that toast.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            FileUtils.copyInputStreamToFile(response.body().byteStream(), new File(AppInfo.getApkPath()));
            LoginManager.getInstance().setInstallType("2");
            startActivity(AppInfo.getInstallIntent());
        } catch (IOException e) {
            // The toast is posted to the main looper because this method runs on a worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastRes(R.string.version_download_error);
                }
            });
        }
    }
}
