/*
 * Holds a list of NewsArticleBean items with latest and oldest long bounds instead of a cursor.
 * NewsFlashListBean extends it unchanged, so any field added here reaches both.
 */
package com.valralor.news.bean.newlist;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A list of articles bounded by latest/oldest.
 */
public class NewsListBean extends Base_Bean {

    private List<NewsArticleBean> data;
    private long latest;
    private long oldest;

    public List<NewsArticleBean> getData() {
        return data;
    }

    public void setData(List<NewsArticleBean> data) {
        this.data = data;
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
