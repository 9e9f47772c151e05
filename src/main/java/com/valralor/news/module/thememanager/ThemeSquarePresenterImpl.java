/*
 * Builds the theme square's tabs from a single square load. Each non-empty theme list becomes a
 * ThemeTypeBean whose id is the matching ThemeRequest constant, so ThemeRequest can later fetch
 * that tab's themes.
 */
package com.valralor.news.module.thememanager;

import com.valralor.news.R;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.bean.theme.ThemeSquareListBean;
import com.valralor.news.bean.theme.ThemeTypeBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one theme type per non-empty list of the theme square (hot themes, all themes).
 */
public class ThemeSquarePresenterImpl implements ThemeSquareContract.LoginCodePresenter {

    private ThemeSquareContract.LoginCodeView view;

    public ThemeSquarePresenterImpl(ThemeSquareContract.LoginCodeView view) {
        this.view = view;
        // Registers itself with the view during construction, so the view has its presenter as
        // soon as this object exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadThemeTypes() {
        new ThemeManagerModel().loadSquare(new ThemeManagerModel.LoadCallback() {
            @Override
            public void onSuccess(ApiResponse bean) {
                ThemeSquareListBean square = (ThemeSquareListBean) bean.getData();
                List<ThemeTypeBean> types = new ArrayList<>();
                // Hot themes are added before all themes, so when both lists have themes the tab
                // order is hot first, then all.
                addType(types, ThemeRequest.HOTS, R.string.theme_hot, "#FF7043", square.getHots());
                addType(types, ThemeRequest.ALL, R.string.theme_all, "#42A5F5", square.getThemeList());
                // When both lists are empty, the view is not called at all.
                if (!types.isEmpty()) view.onThemeTypesLoaded(types);
            }

            @Override
            public void onError() {
            }
        });
    }

    private void addType(List<ThemeTypeBean> types, String id, int title, String color, ThemeListBean themes) {
        // A null list, a list with null data, or a list with zero themes adds no tab.
        if (themes == null || themes.getData() == null || themes.getData().isEmpty()) return;
        ThemeTypeBean type = new ThemeTypeBean();
        type.setId(id);
        type.setTitle(MyApplication.getContext().getString(title));
        // The spec is the theme count followed by a fixed suffix; for example, 12 themes give 12
        // with the suffix appended.
        type.setSpec(themes.getData().size() + "个话题");
        type.setColor(color);
        types.add(type);
    }
}
