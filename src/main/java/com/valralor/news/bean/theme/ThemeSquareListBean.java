/*
 * Groups a banner address with two ThemeListBean pages, hots and themeList. Each page carries its
 * own page number and cursor, so the two lists are paged independently.
 */
package com.valralor.news.bean.theme;

import com.valralor.news.bean.Base_Bean;

/**
 * The theme square: banner, hot themes and all themes.
 */
public class ThemeSquareListBean extends Base_Bean {

    private String bannerUrl;
    /**
     * Either page may be null until set.
     */
    private ThemeListBean hots;
    private ThemeListBean themeList;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public ThemeListBean getHots() {
        return hots;
    }

    public void setHots(ThemeListBean hots) {
        this.hots = hots;
    }

    public ThemeListBean getThemeList() {
        return themeList;
    }

    public void setThemeList(ThemeListBean themeList) {
        this.themeList = themeList;
    }
}
