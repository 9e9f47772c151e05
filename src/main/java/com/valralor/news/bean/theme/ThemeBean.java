/*
 * Holds a theme's id, name, header image, banner image and follow status as strings, with no logic
 * beyond the accessors.
 */
package com.valralor.news.bean.theme;

import com.valralor.news.bean.Base_Bean;

/**
 * A theme (topic); checkStatus "1" means followed.
 */
public class ThemeBean extends Base_Bean {

    private String id;
    private String name;
    private String headImg;
    private String bannerImg;
    /**
     * The same status is called themeCheckStatus in DynamicBean.Theme and checkStatus in
     * ThemeDetail. It is compared as text, and null means unset.
     */
    private String checkStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }
}
