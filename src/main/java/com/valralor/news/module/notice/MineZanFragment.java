/*
 * Filters each loaded notice page in place by type before handing it to MineNoticeFragment. keeps
 * is the hook that subclasses override to choose other types.
 */
package com.valralor.news.module.notice;

import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.bean.message.MineNoticeListBean;

import java.util.Iterator;

/**
 * The notice list kept to like notices ("4"-"6"); the my-messages centre refreshes it when its tab is chosen.
 */
public class MineZanFragment extends MineNoticeFragment {

    /**
     * Types 4, 5 and 6 stay. A null type is dropped, because equals called on a literal returns
     * false for null.
     */
    protected boolean keeps(String type) {
        return "4".equals(type) || "5".equals(type) || "6".equals(type);
    }

    public void refresh() {
        onRefresh();
    }

    @Override
    public void showNotices(MineNoticeListBean noticeList, String msg) {
        // Removal goes through the iterator so the list can shrink during the loop. A null page or
        // null data list is passed on unfiltered.
        if (noticeList != null && noticeList.getData() != null)
            for (Iterator<MineNoticeBean> it = noticeList.getData().iterator(); it.hasNext(); )
                if (!keeps(it.next().getType())) it.remove();
        super.showNotices(noticeList, msg);
    }
}
