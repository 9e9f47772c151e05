/*
 * Declares start as the single method every presenter implements.
 */
package com.valralor.news.base;

public interface BasePresenter {
    void start();
}
