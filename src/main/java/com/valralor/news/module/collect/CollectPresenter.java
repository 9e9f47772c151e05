/*
 * Connects the collected-list view to CollectModel. Its constructor registers itself on the view,
 * so creating it is enough to wire both sides.
 */
package com.valralor.news.module.collect;

import android.content.Context;
import android.text.TextUtils;

import com.valralor.news.bean.dynamic.DynamicBeanList;

public class CollectPresenter implements CollectContract.Presenter {

    private CollectContract.View2 view;
    private CollectModel model;
    private Context mContext;

    public CollectPresenter(CollectContract.View2 view, Context mContext) {
        this.view = view;
        model = new CollectModel();
        this.view.setPresenter(this);
        this.mContext = mContext;
    }

    @Override
    public void loadPage(int cursor) {
        model.loadDynamicList(cursor, new CollectModel.ListCallback() {

            @Override
            public void onLoaded(DynamicBeanList dynamicList, String mess) {
                // The page and the message are passed through unchanged, including a null page on
                // failure.
                view.showList(dynamicList, mess);
            }
        });
    }

    @Override
    public void deleteDynamic(String id, final int index) {
        model.deleteDynamic(id, new CollectModel.DeleteCallback() {
            @Override
            public void onDeleted(String str) {
                // A null or empty string counts as failure; the original index travels back with
                // the result so the view removes the right row.
                if (TextUtils.isEmpty(str)) {
                    view.onDeleteResult(false, index);
                } else {
                    view.onDeleteResult(true, index);
                }
            }
        });
    }
}
