package com.valralor.news.bean.barrage;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * A page of barrages.
 */
public class BarrageListBean extends Base_Bean {

    private List<BarrageBean> data;

    public List<BarrageBean> getData() {
        return data;
    }

    public void setData(List<BarrageBean> data) {
        this.data = data;
    }
}
