/*
 * Declares the home feed's view and presenter roles: the presenter loads feed pages from two
 * cursor values and toggles theme follows, then reports each outcome back through onDataLoaded or
 * onThemeFollowResult.
 */
package com.valralor.news.module.homepage;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.dynamic.DynamicBeanList;

/**
 * 首页
 */
public class HomePageContract {
    public interface Presenter {
        /**
         * 加载数据
         */
        void loadData( long oldstr, long newstr );

        /**
         * 关注主题
         */
        void followTheme(String themeId, String status);
    }

    public interface View2 extends BaseView<Presenter> {
        /**
         * 初始化视图
         */
        void initView();

        void onThemeFollowResult( boolean success, String themeId, String status );

        /**
         * 数据加载结果
         */
        void onDataLoaded(DynamicBeanList data, String errorMsg);
    }
}
