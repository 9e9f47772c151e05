package com.valralor.news.module.message;

import android.content.Context;

import com.valralor.news.bean.message.FeedBackListBean;

/**
 * 反馈列表（分页）
 */
public class FeedbackPresenterImpl implements FeedbackContract.FeedbackPresenter {

    private FeedbackModel model;

    private FeedbackContract.FeedbackView view;

    private Context mContext;

    /**
     * Calls setPresenter on the view from inside the constructor, so the view holds this
     * presenter before the constructor returns.
     */
    public FeedbackPresenterImpl(FeedbackContract.FeedbackView view, Context mContext) {
        this.view = view;
        this.model = new FeedbackModel();
        this.view.setPresenter(this);
        this.mContext = mContext;
    }

    @Override
    public void loadPage(int pageNo) {
        // Passes each result to the view unchanged; a null bean means the load failed.
        model.loadFeedbackList(pageNo, new FeedbackModel.FeedbackCallback() {
            @Override
            public void onResult(FeedBackListBean feedbackListBean, String message) {
                view.showFeedbackList(feedbackListBean, message);
            }
        });
    }
}
