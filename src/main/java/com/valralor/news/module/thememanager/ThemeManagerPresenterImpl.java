/*
 * Connects the theme square view to ThemeManagerModel. The constructor creates the model and
 * registers itself with the view through setPresenter. loadData forwards the data of a successful
 * square response to showThemes.
 */
package com.valralor.news.module.thememanager;

import com.valralor.news.bean.theme.ThemeSquareListBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

public class ThemeManagerPresenterImpl implements ThemeManagerContract.Presenter {


    private ThemeManagerContract.View2 view;
    private ThemeManagerModel model;

    public ThemeManagerPresenterImpl(ThemeManagerContract.View2 view) {
        this.view = view;
        this.model = new ThemeManagerModel();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData() {
        model.loadSquare(new ThemeManagerModel.LoadCallback() {

            @Override
            public void onSuccess(ApiResponse bean) {
                // The cast relies on loadSquare delivering an ApiResponse whose data is a
                // ThemeSquareListBean.
                view.showThemes((ThemeSquareListBean) bean.getData());
            }

            @Override
            public void onError() {

            }
        });
    }
}
