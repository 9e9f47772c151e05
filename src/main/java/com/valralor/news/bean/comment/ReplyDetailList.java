/*
 * Carries one page of Reply items together with a cursor for asking for the following page. Its
 * state lives only in the three fields behind plain accessors.
 */
package com.valralor.news.bean.comment;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of replies; descripMsg is the "more replies" text shown under a comment.
 */
public class ReplyDetailList extends Base_Bean {

    private List<Reply> data;
    /**
     * Primitive, so it reads 0 rather than null until set.
     */
    private int nextCursor;
    private String descripMsg;

    public List<Reply> getData() {
        return data;
    }

    public void setData(List<Reply> data) {
        this.data = data;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }

    public String getDescripMsg() {
        return descripMsg;
    }

    public void setDescripMsg(String descripMsg) {
        this.descripMsg = descripMsg;
    }
}
