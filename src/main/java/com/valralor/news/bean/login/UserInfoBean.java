/*
 * Describes a user profile as a flat set of strings: identity, display data, contact, follow
 * counts, a follow status and one open id per external provider. It is the base of LoginBean and
 * is nested in UserListBean and MineNoticeBean, so a field added here shows up in all of them.
 * There is no logic beyond the accessors, and no field is initialized, so each reads null until
 * set.
 */
package com.valralor.news.bean.login;

import com.valralor.news.bean.Base_Bean;

/**
 * A user as the server shows it; counts and statuses are strings.
 */
public class UserInfoBean extends Base_Bean {

    private String userId;
    private String userNickName;
    private String avatar;
    private String gender;
    private String mobile;
    private String userSignature;
    /**
     * The three totals are Strings, so counting up or down means parsing the text and writing it
     * back. ThemeDetail, by contrast, keeps its fansTotal as an int.
     */
    private String concernOtherTotal;
    private String concernThemeTotal;
    private String fansTotal;
    /**
     * A status string compared as text, where null means unset rather than false.
     */
    private String concernHimStatus;
    /**
     * Separate fields per provider, while ThirdLoginUserInfo uses one openId with a type.
     */
    private String wxOpenId;
    private String qqOpenId;
    private String weiBoOpenId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public String getConcernOtherTotal() {
        return concernOtherTotal;
    }

    public void setConcernOtherTotal(String concernOtherTotal) {
        this.concernOtherTotal = concernOtherTotal;
    }

    public String getConcernThemeTotal() {
        return concernThemeTotal;
    }

    public void setConcernThemeTotal(String concernThemeTotal) {
        this.concernThemeTotal = concernThemeTotal;
    }

    public String getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(String fansTotal) {
        this.fansTotal = fansTotal;
    }

    public String getConcernHimStatus() {
        return concernHimStatus;
    }

    public void setConcernHimStatus(String concernHimStatus) {
        this.concernHimStatus = concernHimStatus;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getWeiBoOpenId() {
        return weiBoOpenId;
    }

    public void setWeiBoOpenId(String weiBoOpenId) {
        this.weiBoOpenId = weiBoOpenId;
    }
}
