/*
 * Holds the header data for one theme: id, name, spec text, banner, two totals and two status
 * strings. It stands apart from ThemeBean rather than extending it, so a field added to one does
 * not appear in the other.
 */
package com.valralor.news.bean.theme;

import com.valralor.news.bean.Base_Bean;

/**
 * A theme's page header: counts, follow and push status.
 */
public class ThemeDetail extends Base_Bean {

    private String id;
    private String name;
    private String spec;
    private String bannerImg;
    /**
     * dynamicTotal is a String while fansTotal below is an int, so only fansTotal can be
     * incremented directly, and an unset fansTotal reads 0.
     */
    private String dynamicTotal;
    private int fansTotal;
    private String checkStatus;
    /**
     * A String flag like checkStatus, compared as text.
     */
    private String pushStatus;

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

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getDynamicTotal() {
        return dynamicTotal;
    }

    public void setDynamicTotal(String dynamicTotal) {
        this.dynamicTotal = dynamicTotal;
    }

    public int getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(int fansTotal) {
        this.fansTotal = fansTotal;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }
}
