/*
 * Declares the view and presenter roles for the message-center screen: the presenter loads
 * statistics and passes them to the view's showStatistics.
 */
package com.valralor.news.module.message;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.message.MessageStatistics;

public class MessageCenterContract {

    public interface MessageCenterView extends BaseView<MessageCenterPresenter> {

        void init();

        void showStatistics(MessageStatistics statistics);

    }

    interface MessageCenterPresenter {

        void loadStatistics();

    }

}
