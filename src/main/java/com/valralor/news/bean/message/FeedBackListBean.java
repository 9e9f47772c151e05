/*
 * Holds a page of FeedBackBean messages plus an int page number and next cursor. Each message
 * chooses its own view type, so the page needs no type data of its own.
 */
package com.valralor.news.bean.message;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of feedback messages.
 */
public class FeedBackListBean extends Base_Bean {

    private List<FeedBackBean> data;
    private int pageNo;
    private int nextCursor;

    public List<FeedBackBean> getData() {
        return data;
    }

    public void setData(List<FeedBackBean> data) {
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
