/*
 * Connects the home feed view to its data. loadData forwards both cursors unchanged to
 * HomePageRepository and hands the page or the error back to onDataLoaded. followTheme flips a
 * theme's follow state through ThemeManagerModel and reports the result to the view.
 */
package com.valralor.news.module.homepage;

import android.content.Context;

import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.module.thememanager.ThemeManagerModel;

public class HomePagePresenter implements HomePageContract.Presenter {
    private HomePageRepository repository;
    private ThemeManagerModel themeManager;
    private HomePageContract.View2 view;
    private Context mContext;


    public HomePagePresenter(HomePageContract.View2 view, Context context) {
        mContext = context;
        repository = new HomePageRepository();
        themeManager = new ThemeManagerModel();
        this.view = view;
    }

    @Override
    public void loadData( long oldstr, long newstr ) {
        repository.loadDynamicList( oldstr, newstr, new HomePageRepository.DataCallback() {
            @Override
            public void onData(DynamicBeanList data, String errorMsg) {
                view.onDataLoaded(data, errorMsg);
            }

        });
    }

    @Override
    public void followTheme(final String themeId, final String status) {
        // Statuses "1" and "2" count as followed and become "0"; anything else, null included,
        // becomes "1", so "0" turns into "1".
        String newStatus = ("2".equals(status) || "1".equals(status)) ? "0" : "1";
        themeManager.saveAttention(themeId, newStatus,
        new ThemeManagerModel.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                // The new status is passed to the view even when success is false.
                view.onThemeFollowResult(success, themeId, newStatus);
            }
        });
    }

}
