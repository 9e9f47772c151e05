/*
 * Chains two requests into two counters. The statistics call gives the unread total, and only a
 * positive total triggers the load of page 1 of the notices. The callback gets the list [thumb,
 * concern], or null when the notice list comes back null.
 */
package com.valralor.news.module.messagepage;

import com.valralor.news.bean.message.MessageStatistics;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.bean.message.MineNoticeListBean;
import com.valralor.news.module.message.StatisticsModel;
import com.valralor.news.module.notice.MineNoticeRepository;

import java.util.Arrays;
import java.util.List;

/**
 * Unread notice counts by kind: sys/tipStatistics tells how many notices are unread, and those are the
 * newest of notice/mine/list. Likes ("4"-"6") count under type "thumb", follows ("2") under "concern".
 */
public class MessageNoticeLoader {

    public void fetchNoticeCount(final MessageCountCallback callback) {
        new StatisticsModel().requestStatistics(new StatisticsModel.StatisticsCallback() {
            @Override
            public void onStatisticsLoaded(MessageStatistics statistics) {
                // A missing statistics object counts as zero unread. This skips the list request
                // and reports two zero counters.
                final int unread = statistics == null ? 0 : statistics.getNoticeNo();
                if (unread <= 0) {
                    callback.onMessageCountLoaded(count(null, 0));
                    return;
                }
                new MineNoticeRepository().loadNotices(1, new MineNoticeRepository.NoticeListCallback() {
                    @Override
                    public void onNoticesLoaded(MineNoticeListBean list, String error) {
                        // A null list gives the callback null rather than zero counters, and the
                        // error string is not used.
                        callback.onMessageCountLoaded(list == null ? null : count(list.getData(), unread));
                    }
                });
            }
        });
    }

    private static List<MineNoticeBean> count(List<MineNoticeBean> notices, int unread) {
        MineNoticeBean thumb = new MineNoticeBean(), concern = new MineNoticeBean();
        thumb.setType("thumb");
        concern.setType("concern");
        // Only the first min(unread, size) notices are counted. For example, with unread 3 and
        // types "4", "2", "7", "5", the result is thumb 1 and concern 1. "7" matches neither kind,
        // and "5" lies past the unread ones.
        for (int i = 0; notices != null && i < Math.min(unread, notices.size()); i++) {
            String type = notices.get(i).getType();
            if ("2".equals(type)) concern.setNum(concern.getNum() + 1);
            else if ("4".equals(type) || "5".equals(type) || "6".equals(type)) thumb.setNum(thumb.getNum() + 1);
        }
        // The list has a fixed size, with thumb first and concern second.
        return Arrays.asList(thumb, concern);
    }

    public interface MessageCountCallback {
        void onMessageCountLoaded(List<MineNoticeBean> result);
    }
}
