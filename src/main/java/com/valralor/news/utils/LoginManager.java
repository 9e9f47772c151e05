/*
 * Single store of app-wide settings in the "login" SharedPreferences file: token and login flag,
 * account status, barrage settings and per-user counters, first launch, night mode, font size and
 * update state. Every getter reads through prefs() with its own default. Every setter writes with
 * apply, which saves to disk in the background while the next read already sees the new value.
 * MyApplication.getContext() must be set before any call.
 */
package com.valralor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valralor.news.R;
import com.valralor.news.activity.MyApplication;

/**
 * The app's saved state: token and login flag, barrage config, first launch, night mode, font size.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The file is looked up on every call rather than kept; Android caches SharedPreferences
        // per file name, so only the first lookup is costly.
        return MyApplication.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Empty string when no token has been saved.
        return prefs().getString("token", "");
    }

    public void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public boolean isLogin() {
        // The login flag is stored apart from the token and setToken never touches it, so login
        // and logout must set both.
        return prefs().getBoolean("login", false);
    }

    public void setLoggedIn(boolean login) {
        prefs().edit().putBoolean("login", login).apply();
    }

    public String getStatus() {
        // "0" until a status is saved.
        return prefs().getString("status", "0");
    }

    public void setStatus(String status) {
        prefs().edit().putString("status", status).apply();
    }

    public int getFetchSize() {
        // 20 until setFetchSize is called.
        return prefs().getInt("fetchSize", 20);
    }

    public void setFetchSize(int fetchSize) {
        prefs().edit().putInt("fetchSize", fetchSize).apply();
    }

    public int getRandomMin() {
        // Defaults to 1, with randomMax defaulting to 5; each bound is saved by its own setter.
        return prefs().getInt("randomMin", 1);
    }

    public void setRandomMin(int randomMin) {
        prefs().edit().putInt("randomMin", randomMin).apply();
    }

    public int getRandomMax() {
        return prefs().getInt("randomMax", 5);
    }

    public void setRandomMax(int randomMax) {
        prefs().edit().putInt("randomMax", randomMax).apply();
    }

    public boolean isFirstLaunch() {
        // Stays true until setFirstLaunch(false) is saved.
        return prefs().getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean("firstLaunch", firstLaunch).apply();
    }

    public boolean isNightMode() {
        return prefs().getBoolean("nightMode", false);
    }

    public void setNightMode(boolean nightMode) {
        prefs().edit().putBoolean("nightMode", nightMode).apply();
    }

    public String getLastMobile() {
        // Empty string until a mobile number is saved.
        return prefs().getString("lastMobile", "");
    }

    public void saveLastMobile(String mobile) {
        prefs().edit().putString("lastMobile", mobile).apply();
    }

    /** The barrage switch in settings; on by default. */
    public boolean isBulletOn() {
        return prefs().getBoolean("bulletOn", true);
    }

    public void setBulletOn(boolean on) {
        prefs().edit().putBoolean("bulletOn", on).apply();
    }

    /** How many times this user has been given bullets. */
    public int getUserCount(String userId) {
        // Uses one key per user id: user "42" is stored as "userCount_42". A null id becomes
        // "userCount_null" through string concatenation.
        return prefs().getInt("userCount_" + userId, 0);
    }

    public void setUserCount(String userId, int count) {
        prefs().edit().putInt("userCount_" + userId, count).apply();
    }

    /** Set when a page comes back from the camera, the gallery or the permission settings. */
    public void setReturnedFromActivity(boolean returned) {
        prefs().edit().putBoolean("returnedFromActivity", returned).apply();
    }

    /** Pages with a title bar keep it below the status bar unless this is set. */
    public boolean isTopBarHidden() {
        return prefs().getBoolean("topBarHidden", false);
    }

    /** Article font size in sp chosen in settings: 13, 15 (default), 17 or 19. */
    public int getFontSize() {
        return prefs().getInt("fontSize", 15);
    }

    public void setFontSize(int size) {
        prefs().edit().putInt("fontSize", size).apply();
    }

    public String getFontSizeText() {
        // Only the exact sizes 19, 17 and 13 have their own labels; any other value, the default
        // 15 included, gets the normal label.
        int size = getFontSize();
        return MyApplication.getContext().getString(size == 19 ? R.string.text_size_big : size == 17 ? R.string.text_size_center
                : size == 13 ? R.string.text_size_small : R.string.text_size_nomal);
    }

    /** The server's newest build number, as last checked. */
    public String getBuildNo() {
        return prefs().getString("buildNo", "");
    }

    public void setBuildNo(String buildNo) {
        prefs().edit().putString("buildNo", buildNo).apply();
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        prefs().edit().putBoolean("hasNewVersion", hasNewVersion).apply();
    }

    /** The newest version's forceUpdate: "1" = the update cannot be put off. */
    public String getUpdateType() {
        // "0" when no update type has been saved.
        return prefs().getString("updateType", "0");
    }

    public void setUpdateType(String updateType) {
        prefs().edit().putString("updateType", updateType).apply();
    }

    /** "2" once UpdateAppService has downloaded the APK of getBuildNo(). */
    public String getInstallType() {
        // Empty string until an install type is saved.
        return prefs().getString("installType", "");
    }

    public void setInstallType(String installType) {
        prefs().edit().putString("installType", installType).apply();
    }
}
