package com.valralor.news.module.minepage;

/**
 * Lets child pages rename a tab on the host. MinePageFragment reads "0" as the collection tab and
 * "1" as the history tab.
 */
public interface MinePageListener {

    /**
     * 设置标注
     */
    void setTabTitle(String title, String tab);

}
