/*
 * Declares the roles for the system message list: the presenter loads a numbered page, and the
 * view receives the resulting bean, or null, together with an error text.
 */
package com.valralor.news.module.message;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.message.MessageListBean;

public class MessageListContract {

    public interface MessageListView extends BaseView<MessageListPresenter> {

        void init();

        /**
         * 展示信息
         *
         * @param baseMessageListBean
         */
        void showMessageList(MessageListBean baseMessageListBean, String errorInfo);

    }

    interface MessageListPresenter {
        /**
         * 加载页数
         *
         * @param page
         */
        void loadPage(int page);
    }

}
