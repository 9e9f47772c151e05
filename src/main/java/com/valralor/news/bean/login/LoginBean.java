/*
 * Extends UserInfoBean with only an accessToken, so every user field is inherited and read the
 * same way.
 */
package com.valralor.news.bean.login;

/**
 * The logged-in user with the access token the server gave.
 */
public class LoginBean extends UserInfoBean {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
