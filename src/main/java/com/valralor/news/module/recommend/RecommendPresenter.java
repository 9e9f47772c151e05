/*
 * Connects the recommend view to its data sources. Page loads go to DynamicRequester and theme
 * toggles to ThemeManagerModel, and each result is passed straight back to the view. The view is
 * fixed at construction, and both callbacks call it without checking for null.
 */
package com.valralor.news.module.recommend;

import android.content.Context;

import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.module.thememanager.ThemeManagerModel;

public class RecommendPresenter implements RecommendContract.Presenter {

    private RecommendContract.View2 view;
    private Context mContext;
    private DynamicRequester dynamicApi;
    private ThemeManagerModel themeManager;

    public RecommendPresenter(RecommendContract.View2 view, Context ctx) {
        mContext = ctx;
        dynamicApi = new DynamicRequester();
        themeManager = new ThemeManagerModel();
        this.view = view;
    }

    //------------------------------------------presenter层------------------------------------------------------------------------------------------------------
    @Override
    public void loadDynamics(int page) {
        dynamicApi.fetchDynamics(page, new DynamicRequester.ListCallback<DynamicBeanList>() {
            @Override
            public void onResult(DynamicBeanList data, String msg) {
                // Null data with a message means failure; the view alone decides how to show it.
                view.onDataLoaded(data, msg);
            }
        });
    }

    //切换主题状态
    @Override
    public void updateThemeStatus(final String themeId, final String status) {
        // status is the current value: "1" is sent as "0", and anything else, including null, is
        // sent as "1". The same flipped value is reported back so the view can update matching
        // items.
        themeManager.saveAttention(themeId, "1".equals(status) ? "0" : "1",
                new ThemeManagerModel.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        view.onThemeChecked(success, themeId, "1".equals(status) ? "0" : "1");
                    }
                });
    }

}
