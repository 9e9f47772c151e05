package com.valralor.news.module.capactity.contract;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.mood.MoodBeanList;

public interface CapacityView extends BaseView<CapacityPresenter> {
    void init();

    /** moodBeanList is null when the load failed; errorMsg then says why. */
    void onMoodListLoaded(MoodBeanList moodBeanList, String errorMsg);
}
