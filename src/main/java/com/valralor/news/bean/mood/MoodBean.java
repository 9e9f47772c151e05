/*
 * Adds only a back flag, false by default, to what MoodDynamicBean already carries.
 */
package com.valralor.news.bean.mood;

/**
 * A mood in the picker list; back marks the one the user has picked.
 */
public class MoodBean extends MoodDynamicBean {

    private boolean back;

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }
}
