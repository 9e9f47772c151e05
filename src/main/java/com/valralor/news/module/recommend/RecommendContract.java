/*
 * Defines both sides of the recommend screen: the presenter loads pages and toggles a theme's
 * follow status, and the view receives each page and each toggle result through callbacks.
 */
package com.valralor.news.module.recommend;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.dynamic.DynamicBeanList;

public class RecommendContract {

    public interface View2 extends BaseView<Presenter> {
        void initView();

        void onDataLoaded(DynamicBeanList data, String msg);

        /**
         * status is the value after the toggle, not the one the presenter was given.
         */
        void onThemeChecked(boolean isSuccess, String themeId, String status);

    }

    public interface Presenter {
        void loadDynamics(int page);

        void updateThemeStatus(String themeId, String status);
    }
}
