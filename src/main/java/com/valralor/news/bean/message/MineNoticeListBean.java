/*
 * Holds a page of MineNoticeBean entries with an int page number and next cursor. Each entry picks
 * its own view type from its type string, so mixed notice kinds can share one page.
 */
package com.valralor.news.bean.message;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of notices.
 */
public class MineNoticeListBean extends Base_Bean {

    private List<MineNoticeBean> data;
    private int pageNo;
    private int nextCursor;

    public List<MineNoticeBean> getData() {
        return data;
    }

    public void setData(List<MineNoticeBean> data) {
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
