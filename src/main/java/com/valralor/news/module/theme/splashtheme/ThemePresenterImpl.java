/*
 * Connects the theme view to a ThemeRepository it creates itself: loadData passes the repository's
 * result and message straight to showThemes, and saveSelection forwards the comma-separated id
 * string unchanged.
 */
package com.valralor.news.module.theme.splashtheme;

import com.valralor.news.bean.theme.ThemeListBean;

public class ThemePresenterImpl implements SplashThemeContract.ThemePresenter {

    private SplashThemeContract.ThemeView view;

    private ThemeRepository repository;

    public ThemePresenterImpl(SplashThemeContract.ThemeView view) {
        this.view = view;
        repository = new ThemeRepository();
    }

    @Override
    public void loadData() {
        repository.fetchThemes(new ThemeRepository.ThemeCallback<ThemeListBean>() {
            @Override
            public void onResult(ThemeListBean source,String msg) {
                // Both branches pass the message on, so the view alone decides what an empty or
                // failed load shows.
                if (source != null) {
                    view.showThemes(source,msg);
                } else {
                    view.showThemes(null,msg);
                }
            }
        });
    }

    @Override
    public void saveSelection(String selection) {
        repository.saveSelectedThemes(selection);
    }
}
