/*
 * Carries two lists of SearchWordBean, hots and history, each null until set.
 */
package com.valralor.news.bean.hotword;

import com.valralor.news.bean.Base_Bean;

import java.io.Serializable;
import java.util.List;

public class SearchWordListBean extends Base_Bean implements Serializable {
    /**
     * Package-private rather than private, so code in the same package can read the lists without
     * the getters.
     */
    List<SearchWordBean> hots;
    List<SearchWordBean> history;

    public List<SearchWordBean> getHots() {
        return hots;
    }

    public void setHots(List<SearchWordBean> hots) {
        this.hots = hots;
    }

    public List<SearchWordBean> getHistory() {
        return history;
    }

    public void setHistory(List<SearchWordBean> history) {
        this.history = history;
    }
}
