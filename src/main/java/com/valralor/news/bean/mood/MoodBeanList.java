/*
 * Wraps the list of MoodBean items and keeps no cursor or page number alongside it.
 */
package com.valralor.news.bean.mood;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * The moods to pick from.
 */
public class MoodBeanList extends Base_Bean {

    private List<MoodBean> data;

    public List<MoodBean> getData() {
        return data;
    }

    public void setData(List<MoodBean> data) {
        this.data = data;
    }
}
