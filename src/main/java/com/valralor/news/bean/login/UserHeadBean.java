/*
 * Holds one selectable avatar address with a gender string and a boolean select flag that defaults
 * to false.
 */
package com.valralor.news.bean.login;

import com.valralor.news.bean.Base_Bean;

/**
 * A preset avatar; select marks the picked one.
 */
public class UserHeadBean extends Base_Bean {

    private String avatar;
    private String gender;
    /**
     * Nothing here clears the other items when one is set to true, so keeping a single selection
     * is up to the code that holds the list.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
