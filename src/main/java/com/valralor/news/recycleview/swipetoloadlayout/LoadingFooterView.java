/*
 * Callback contract through which a footer view is told to display its loading state.
 */
package com.valralor.news.recycleview.swipetoloadlayout;

public interface LoadingFooterView {
    void showLoading();
}
