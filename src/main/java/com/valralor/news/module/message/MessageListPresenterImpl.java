/*
 * Links the message list view to MessageListModel. The constructor registers it with the view
 * through setPresenter. Each loadPage call starts one request, and that request's bean and error
 * text go straight to showMessageList.
 */
package com.valralor.news.module.message;

import android.content.Context;

import com.valralor.news.bean.message.MessageListBean;

public class MessageListPresenterImpl implements MessageListContract.MessageListPresenter {

    private MessageListContract.MessageListView view;
    private MessageListModel model;
    private Context mContext;

    public MessageListPresenterImpl(MessageListContract.MessageListView view, Context context) {
        this.view = view;
        this.model = new MessageListModel();
        this.view.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void loadPage(int page) {
        // The callback is used as a raw type, so its bean parameter is typed MessageListBean
        // without a cast.
        model.requestMessageList(page, new MessageListModel.MessageListCallback() {

            @Override
            public void onMessageListLoaded(MessageListBean bean, String errorInfo) {
                view.showMessageList(bean, errorInfo);
            }

        });
    }

}
