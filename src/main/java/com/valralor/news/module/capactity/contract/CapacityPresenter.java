/*
 * Declares the one presenter call, loadData, which takes a type code.
 */
package com.valralor.news.module.capactity.contract;

public interface CapacityPresenter {
    void loadData(int type);
}
