/*
 * Declares the presenter and view interfaces for the theme square screen: the presenter loads data
 * and the view receives the resulting ThemeSquareListBean.
 */
package com.valralor.news.module.thememanager;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.theme.ThemeSquareListBean;

public class ThemeManagerContract {

    interface Presenter extends BasePresenter {

        void loadData();
    }

    public interface View2 extends BaseView<Presenter> {


        void showThemes(ThemeSquareListBean bean);
    }

}
