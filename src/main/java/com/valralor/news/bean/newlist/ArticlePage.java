/*
 * Holds a page of NewsArticleBean items addressed by page number and int cursor. NewsListBean
 * carries the same item type but is bounded by latest and oldest longs instead.
 */
package com.valralor.news.bean.newlist;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of articles.
 */
public class ArticlePage extends Base_Bean {

    private List<NewsArticleBean> data;
    private int pageNo;
    private int nextCursor;

    public List<NewsArticleBean> getData() {
        return data;
    }

    public void setData(List<NewsArticleBean> data) {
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
