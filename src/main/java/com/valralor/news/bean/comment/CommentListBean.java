package com.valralor.news.bean.comment;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of comments plus the hot ones (tops); nextCursor 0 means no more pages.
 */
public class CommentListBean extends Base_Bean {

    private List<CommentBean> tops;
    private List<CommentBean> data;
    private int nextCursor;

    public List<CommentBean> getTops() {
        return tops;
    }

    public void setTops(List<CommentBean> tops) {
        this.tops = tops;
    }

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }
}
