/*
 * Declares the contract between the history list view and its presenter: the presenter loads pages
 * and deletes entries, and it reports results back through the view's callbacks.
 */
package com.valralor.news.module.history;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.dynamic.DynamicBeanList;

public class HistoryContract
{
    
    interface View2 extends BaseView<Presenter>
    {
        /**
         * 加载列表数据
         *
         * @param dynamicBeanList
         */
        void showDynamicList(DynamicBeanList dynamicBeanList, String toast);
        
        /**
         * 删除
         *
         * @param succes:
         */
        void onDeleteResult(boolean succes, int position);
        
        void init();
    }
    
    interface Presenter
    {
        
        /**
         * 加载数据
         */
        void loadPage(int cursor);
        
        /**
         * In HistoryPresenter, position is only carried through to onDeleteResult, so the view
         * knows which row to remove.
         */
        void deleteItem(String ids, int position);
    }
    
}
