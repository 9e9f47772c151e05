/*
 * Wraps a list of ThemeBean objects with a boolean result flag, on top of Base_Bean. Both are
 * plain fields: the list stays null and result stays false until set.
 */
package com.valralor.news.bean.theme;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

public class RecommendThemeBeanList extends Base_Bean {

    private List<ThemeBean> recommendThemeList;

    private boolean result;

    public List<ThemeBean> getRecommendThemeList() {
        return recommendThemeList;
    }

    public void setRecommendThemeList(List<ThemeBean> recommendThemeList) {
        this.recommendThemeList = recommendThemeList;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
