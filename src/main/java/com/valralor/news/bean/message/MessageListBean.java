/*
 * Holds one page of MessageBean items with a page number, a next cursor and a latest value. It
 * differs from the other page beans only by that latest field.
 */
package com.valralor.news.bean.message;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of system messages; latest is the newest message time.
 */
public class MessageListBean extends Base_Bean {

    private List<MessageBean> data;
    private int pageNo;
    private int nextCursor;
    /**
     * A long, unlike the int cursor, and 0 until set, so an unset value can't be told apart from a
     * real 0.
     */
    private long latest;

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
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

    public long getLatest() {
        return latest;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }
}
