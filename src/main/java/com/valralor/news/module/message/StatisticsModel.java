package com.valralor.news.module.message;

import com.valralor.news.bean.message.MessageStatistics;

/**
 * Supplies message statistics to the presenter through a callback.
 */
public class StatisticsModel {

    public void requestStatistics(final StatisticsCallback callback) {
        // No request is made here; the callback is never invoked.
    }

    /**
     * The callback is generic over MessageStatistics, but callers here use it raw.
     */
    interface StatisticsCallback<T extends MessageStatistics> {

        void onStatisticsLoaded(T statistics);

    }


}
