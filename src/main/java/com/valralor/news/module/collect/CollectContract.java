/*
 * Contract between the collected-list view and its presenter: loading a page by cursor and
 * deleting an item by id and list index.
 */
package com.valralor.news.module.collect;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.dynamic.DynamicBeanList;

public class CollectContract {

    interface View2 extends BaseView<Presenter> {

        void showList(DynamicBeanList data, String mess);

        void onDeleteResult(boolean success, int index);

        void init();
    }

    interface Presenter {

        void loadPage(int cursor);

        void deleteDynamic(String id,int index);
    }
}
