package com.valralor.news.base;

/**
 * View callback that receives one result of type T.
 */
public interface BaseView<T> {

    void onResult(T data);
}
