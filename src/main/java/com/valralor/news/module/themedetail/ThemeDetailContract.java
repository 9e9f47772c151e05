/*
 * Pairs the theme detail presenter, which loads a theme's header data and its paged dynamics by
 * theme id, with the view that displays each of the two results once they arrive.
 */
package com.valralor.news.module.themedetail;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.theme.ThemeDetail;

/**
 * 说明：契约类
 */

public class ThemeDetailContract {

    interface Presenter extends BasePresenter{
        void loadThemeDetail(String id);

        void loadDynamicList(String id, int page);
    }

    public interface  View2 extends BaseView<Presenter>{

        void showThemeDetail(ThemeDetail themeDetail);
        void showDynamicList(DynamicBeanList dynamics);
    }
}
