/*
 * Holds a theme category's id, title, spec and color strings plus an int status. The color is kept
 * as the received text, with no parsing here.
 */
package com.valralor.news.bean.theme;

import com.valralor.news.bean.Base_Bean;

/**
 * A theme category of the theme square; status 1 marks the selected tab.
 */
public class ThemeTypeBean extends Base_Bean {

    private String id;
    private String title;
    private String spec;
    private String color;
    /**
     * An int, unlike the String statuses in ThemeBean and ThemeDetail, so it is compared
     * numerically and reads 0 until set. Nothing here stops more than one category from having the
     * same status.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
