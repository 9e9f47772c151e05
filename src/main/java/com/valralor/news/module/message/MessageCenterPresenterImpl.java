/*
 * Connects the message-center view to StatisticsModel. The constructor registers itself with the
 * view through setPresenter. loadStatistics passes whatever the model delivers straight to
 * showStatistics.
 */
package com.valralor.news.module.message;

import android.content.Context;

import com.valralor.news.bean.message.MessageStatistics;

public class MessageCenterPresenterImpl implements MessageCenterContract.MessageCenterPresenter {

    private MessageCenterContract.MessageCenterView view;
    private StatisticsModel model;
    private Context mContext;

    public MessageCenterPresenterImpl(MessageCenterContract.MessageCenterView view, Context context) {
        this.view = view;
        this.model = new StatisticsModel();
        this.view.setPresenter(this);
        this.mContext = context;
    }

    @Override
    public void loadStatistics() {
        model.requestStatistics(new StatisticsModel.StatisticsCallback() {

            @Override
            public void onStatisticsLoaded(MessageStatistics statistics) {
                // Runs on the main thread, since the model observes its request there, so the view
                // can be updated directly.
                view.showStatistics(statistics);
            }

        });
    }

}
