/*
 * Holds one page of UserInfoBean entries with a page number and a next cursor. Both are ints that
 * read 0 until set, and nothing ties the cursor to the list size.
 */
package com.valralor.news.bean.login;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of users.
 */
public class UserListBean extends Base_Bean {

    private List<UserInfoBean> data;
    private int pageNo;
    private int nextCursor;

    public List<UserInfoBean> getData() {
        return data;
    }

    public void setData(List<UserInfoBean> data) {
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
