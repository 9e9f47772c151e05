/*
 * Connects the fragment view to ThemeDetailModel: each load call asks the model for data and, on
 * success, casts the response data and hands it to the matching view method. The constructor
 * registers this presenter with the view through setPresenter, so building a presenter is what
 * gives the view its presenter.
 */
package com.valralor.news.module.themedetail;

import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.theme.ThemeDetail;
import com.valralor.news.network.retrofit.response.ApiResponse;

/**
 * 说明：P层
 */

public class ThemeDetailPresenter implements ThemeDetailContract.Presenter{

    private ThemeDetailContract.View2 view;
    private ThemeDetailModel model;

    public ThemeDetailPresenter(ThemeDetailContract.View2 view) {
        model = new ThemeDetailModel();
        this.view = view;
        // Runs last, so model and view are already set before the view can call back into this
        // presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }
    /**
     * 加载话题头部
     */
    @Override
    public void loadThemeDetail(String id) {
        model.requestThemeDetail(id, new ThemeDetailModel.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The cast matches what requestThemeDetail fetched; showThemeDetail then goes on
                // to request the dynamics.
                view.showThemeDetail((ThemeDetail ) response.getData());
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 加载动态
     */
    @Override
    public void loadDynamicList(String id, int offset) {
        model.requestDynamicList(id, offset, new ThemeDetailModel.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The data here is a DynamicBeanList, which showDynamicList appends to the list.
                view.showDynamicList((DynamicBeanList)response.getData());
            }

            @Override
            public void onError() {

            }
        });
    }
}
