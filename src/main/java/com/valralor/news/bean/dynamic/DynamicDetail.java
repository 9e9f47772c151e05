/*
 * Holds one DynamicBean as the main item together with a list of DynamicBean recommendations; both
 * are null until set.
 */
package com.valralor.news.bean.dynamic;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

public class DynamicDetail extends Base_Bean {
    private DynamicBean dynamicDetail;
    /**
     * Reached through plain accessors, so callers get the stored list itself and not a copy.
     */
    private List<DynamicBean> recommendDynamicList;

    public DynamicBean getDynamicDetail() {
        return dynamicDetail;
    }

    public void setDynamicDetail(DynamicBean dynamicDetail) {
        this.dynamicDetail = dynamicDetail;
    }

    public List<DynamicBean> getRecommendDynamicList() {
        return recommendDynamicList;
    }

    public void setRecommendDynamicList(List<DynamicBean> recommendDynamicList) {
        this.recommendDynamicList = recommendDynamicList;
    }
}
