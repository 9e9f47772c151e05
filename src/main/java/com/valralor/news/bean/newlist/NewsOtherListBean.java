/*
 * Bean wrapping a list of ArticlePage in its data field; the list is null until set.
 */
package com.valralor.news.bean.newlist;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

public class NewsOtherListBean extends Base_Bean {
    private List<ArticlePage> data;

    public List<ArticlePage> getData() {
        return data;
    }

    public void setData(List<ArticlePage> data) {
        this.data = data;
    }
}
