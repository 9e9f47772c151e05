/*
 * Pairs the theme screen's view and presenter interfaces: the presenter loads and saves, and
 * reports back through showThemes with the list or null plus a message.
 */
package com.valralor.news.module.theme.splashtheme;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.theme.ThemeListBean;

public class SplashThemeContract {

    public interface ThemeView extends BaseView<ThemePresenter> {

        void initRecyclerView();

        void showThemes(ThemeListBean data,String msg);
    }


    public interface ThemePresenter {

        void loadData();

        void saveSelection(String selection);
    }

}
