/*
 * Sits between the history view and HistoryRepository. A page load is forwarded with its cursor,
 * and the result is handed straight to the view. A delete result is turned into a success flag
 * plus the original row position.
 */
package com.valralor.news.module.history;

import android.content.Context;
import android.text.TextUtils;

import com.valralor.news.bean.dynamic.DynamicBeanList;

public class HistoryPresenter implements HistoryContract.Presenter
{
    private HistoryContract.View2  view;
    private HistoryRepository repository;
    private Context   mContext;

    public HistoryPresenter(HistoryContract.View2 view, Context mContext)
    {
        this.view = view;
        this.repository = new HistoryRepository();
        // Because the presenter registers itself here, the view holds this presenter as soon as it
        // is constructed.
        this.view.setPresenter(this);
        this.mContext = mContext;
    }
    

    //加载历史列表
    @Override
    public void loadPage(int cursor)
    {
        repository.loadDynamicList(cursor, new HistoryRepository.DynamicListCallback() {
            @Override
            public void onDataLoaded(DynamicBeanList data, String message) {
                view.showDynamicList(data, message);
            }
        });
    }

    //删除
    @Override
    public void deleteItem(final String id, final int position)
    {
        repository.deleteDynamic(id, new HistoryRepository.DeleteCallback() {
            @Override
            public void onResult(String data) {
                // The repository passes null on failure and "1" on success, so a null or empty
                // string becomes false.
                if (TextUtils.isEmpty(data)) { view.onDeleteResult(false, position); }
                else { view.onDeleteResult(true, position); }

            }
        });
    }

}
