package com.valralor.news.bean.barrage;

import com.valralor.news.bean.Base_Bean;

/**
 * How many barrage bullets the user holds.
 */
public class BarrageCountBean extends Base_Bean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
