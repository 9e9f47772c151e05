package com.valralor.news.base;

/**
 * A view that is handed its presenter of type T.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
