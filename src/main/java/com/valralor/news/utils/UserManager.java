/*
 * Keeps the logged-in user's profile in the "user" preference file as strings, one key per field,
 * plus an int bullet count. setUserInfo copies a UserInfoBean field by field through the same
 * private set helper. Missing keys read as an empty string or 0.
 */
package com.valralor.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.login.UserInfoBean;

/**
 * The logged-in user's profile, saved across starts; clearAll forgets it on logout.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // Gives an empty string rather than null when the key is absent.
        return prefs().getString(key, "");
    }

    private void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * userId and the three open ids have no public setters, so this is the only place here that
     * writes them. A null field in the bean removes its key, which then reads back as an empty
     * string.
     */
    public void setUserInfo(UserInfoBean user) {
        set("userId", user.getUserId());
        setUserNickName(user.getUserNickName());
        setAvatar(user.getAvatar());
        setGender(user.getGender());
        setMobile(user.getMobile());
        setUserSignature(user.getUserSignature());
        set("wxOpenId", user.getWxOpenId());
        set("qqOpenId", user.getQqOpenId());
        set("weiBoOpenId", user.getWeiBoOpenId());
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserNickName() {
        return get("userNickName");
    }

    public void setUserNickName(String userNickName) {
        set("userNickName", userNickName);
    }

    public String getAvatar() {
        return get("avatar");
    }

    public void setAvatar(String avatar) {
        set("avatar", avatar);
    }

    public String getGender() {
        return get("gender");
    }

    public void setGender(String gender) {
        set("gender", gender);
    }

    public String getMobile() {
        return get("mobile");
    }

    public void setMobile(String mobile) {
        set("mobile", mobile);
    }

    public String getUserSignature() {
        return get("userSignature");
    }

    public void setUserSignature(String userSignature) {
        set("userSignature", userSignature);
    }

    public int getBulletCount() {
        // Stored as an int beside the string fields; clearAll resets it to 0 as well.
        return prefs().getInt("bulletCount", 0);
    }

    public void setBulletCount(int bulletCount) {
        prefs().edit().putInt("bulletCount", bulletCount).apply();
    }

    public String getWxOpenId() {
        return get("wxOpenId");
    }

    public String getQqOpenId() {
        return get("qqOpenId");
    }

    public String getWeiBoOpenId() {
        return get("weiBoOpenId");
    }

    public void clearAll() {
        // Removes every key in the "user" file, the bullet count included. LoginManager's token
        // and login flag live in a different file and are kept.
        prefs().edit().clear().apply();
    }
}
