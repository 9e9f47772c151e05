/*
 * Wraps one page of DynamicBean items with paging data: a page number, a next cursor and a total
 * as ints, and latest and oldest as longs. All of it sits behind plain accessors with no checks
 * between the fields.
 */
package com.valralor.news.bean.dynamic;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of dynamics; nextCursor 0 means no more pages, latest/oldest bound the feed.
 */
public class DynamicBeanList extends Base_Bean {

    private List<DynamicBean> data;
    private int pageNo;
    private int nextCursor;
    private int total;
    /**
     * Longs rather than ints, so they can hold values outside int range; both read 0 until set.
     */
    private long latest;
    private long oldest;

    public List<DynamicBean> getData() {
        return data;
    }

    public void setData(List<DynamicBean> data) {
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getLatest() {
        return latest;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }

    public long getOldest() {
        return oldest;
    }

    public void setOldest(long oldest) {
        this.oldest = oldest;
    }
}
