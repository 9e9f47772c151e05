/*
 * The presenter, named LoginCodePresenter here, loads the theme types. The view, LoginCodeView,
 * receives them as one list for the tab strip.
 */
package com.valralor.news.module.thememanager;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.theme.ThemeTypeBean;

import java.util.List;

/**
 * Theme square screen: the presenter loads the theme types shown as tabs.
 */
public class ThemeSquareContract {

    public interface LoginCodePresenter extends BasePresenter {
        void loadThemeTypes();
    }

    public interface LoginCodeView extends BaseView<LoginCodePresenter> {
        void onThemeTypesLoaded(List<ThemeTypeBean> list);
    }
}
