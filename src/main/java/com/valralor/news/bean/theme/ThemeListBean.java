/*
 * Holds one page of ThemeBean items with an int page number and next cursor. ThemeSquareListBean
 * nests two of these, so both of its lists page the same way.
 */
package com.valralor.news.bean.theme;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of themes.
 */
public class ThemeListBean extends Base_Bean {

    private List<ThemeBean> data;
    private int pageNo;
    private int nextCursor;

    public List<ThemeBean> getData() {
        return data;
    }

    public void setData(List<ThemeBean> data) {
        this.data = data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }
}
