/*
 * Carries four strings from an external sign-in (a type, an open id, a nick name and an avatar),
 * with no logic beyond the accessors.
 */
package com.valralor.news.bean.login;

import com.valralor.news.bean.Base_Bean;

/**
 * The user a third-party sign-in returned.
 */
public class ThirdLoginUserInfo extends Base_Bean {

    private String type;
    /**
     * A single openId sits next to a type field here, while UserInfoBean keeps separate wxOpenId,
     * qqOpenId and weiBoOpenId fields, so moving data between the two needs a mapping.
     */
    private String openId;
    private String nickName;
    private String avatar;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
