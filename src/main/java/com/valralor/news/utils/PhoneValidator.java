/*
 * Device and number helpers: a regex check for a mobile number, the navigation bar height read
 * from the platform's dimension resource, the requested permissions that are currently granted,
 * and an asynchronous lookup of a video dynamic's stream url through the dynamic detail api. The
 * lookup reports to its callback on the main thread.
 */
package com.valralor.news.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import android.text.TextUtils;

import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.bean.dynamic.DynamicMedia;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Phone checks: a mainland mobile number, the navigation bar height, the permissions granted to the app.
 */
public class PhoneValidator {

    /** Eleven digits starting with 13 to 19. */
    public static boolean isValidPhone(String phone) {
        // matches requires the whole string to fit the pattern, so "13800138000" passes while a
        // leading space or a twelfth digit fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Height of the system navigation bar in pixels, 0 if there is none. */
    public static int getBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, and 0 is then returned.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The permissions the app asks for that are granted now. */
    public static ArrayList<String> getPermissions(Activity activity) {
        ArrayList<String> granted = new ArrayList<>();
        try {
            // GET_PERMISSIONS makes requestedPermissions hold what the app's manifest asks for.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the app asks for nothing, and the list is then
            // empty.
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    // Each requested permission is tested in turn: with two requested and only one
                    // allowed, the list holds just that one.
                    if (activity.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(p);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return granted;
    }

    public interface VideoUrlCallback {
        void onUrlReceived(String url);

        void onUrlFailed();
    }

    /** The current stream address of a video dynamic, read from its detail (dt/detail). */
    public static void fetchVideoUrl(String dynamicId, final VideoUrlCallback callback) {
        // The request runs on the io scheduler and its callback on the main thread, so the
        // callback can touch views.
        RetrofitClient.getApi().getDynamicDetail(dynamicId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<DynamicDetail>() {
                    @Override
                    public void onResponse(ApiResponse<DynamicDetail> response) {
                        DynamicDetail d = response.getData();
                        // Any level of the nested detail may be missing, and any null along the
                        // chain makes media null.
                        DynamicMedia media = d == null || d.getDynamicDetail() == null || d.getDynamicDetail().getDynamicInfo() == null
                                ? null : d.getDynamicDetail().getDynamicInfo().getMedia();
                        // A missing media or an empty stream url counts as failure, so each
                        // response produces exactly one of the two callbacks.
                        if (media == null || TextUtils.isEmpty(media.getStreamUrl())) callback.onUrlFailed();
                        else callback.onUrlReceived(media.getStreamUrl());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network and api errors arrive as NetException and get the same failure
                        // callback as a missing url.
                        callback.onUrlFailed();
                    }
                });
    }
}
