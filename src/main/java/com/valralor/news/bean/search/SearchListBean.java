/*
 * Holds its results as DynamicBean items, so each result picks its view type from its own type
 * string. Paging is given as a page total rather than a cursor.
 */
package com.valralor.news.bean.search;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.dynamic.DynamicBean;

import java.util.List;

/**
 * A page of search results.
 */
public class SearchListBean extends Base_Bean {

    private List<DynamicBean> data;
    private int pageTotal;

    public List<DynamicBean> getData() {
        return data;
    }

    public void setData(List<DynamicBean> data) {
        this.data = data;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
