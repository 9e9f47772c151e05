/*
 * Declares the paged feedback contract: the presenter loads a page by number, and the view is set
 * up and then receives each page or failure message.
 */
package com.valralor.news.module.message;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.message.FeedBackListBean;

/**
 * 反馈列表契约（分页）
 */
public class FeedbackContract {

    interface FeedbackPresenter {

        void loadPage(int page);
    }

    interface FeedbackView extends BaseView<FeedbackPresenter> {

        void init();

        void showFeedbackList(FeedBackListBean bean, String message);
    }
}
