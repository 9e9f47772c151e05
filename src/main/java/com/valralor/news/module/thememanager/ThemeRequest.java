/*
 * Fetches the whole theme square through ThemeManagerModel, narrows it to the list named by
 * typeId, and then calls back.
 */
package com.valralor.news.module.thememanager;

import com.valralor.news.bean.theme.ThemeSquareListBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

/**
 * Loads the themes of one theme type from the theme square; the square answers every type in one page.
 */
public class ThemeRequest {
    /**
     * These ids match the ThemeTypeBean ids that ThemeSquarePresenterImpl creates, so a tab's id
     * selects its list here.
     */
    public static final String HOTS = "hots";
    public static final String ALL = "themeList";

    public interface Callback {
        void onSuccess(ApiResponse t);

        void onFailure();
    }

    public void loadThemes(final String typeId, int pageNo, final Callback callback) {
        new ThemeManagerModel().loadSquare(new ThemeManagerModel.LoadCallback() {
            @Override
            public void onSuccess(ApiResponse bean) {
                ThemeSquareListBean square = (ThemeSquareListBean) bean.getData();
                // The response's data is replaced in place. HOTS selects the hot list; any other
                // id, ALL included, selects the full theme list.
                bean.setData(HOTS.equals(typeId) ? square.getHots() : square.getThemeList());
                callback.onSuccess(bean);
            }

            @Override
            public void onError() {
                callback.onFailure();
            }
        });
    }
}
