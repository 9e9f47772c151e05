/*
 * Pairs a view and a presenter interface for the user's notice list: the presenter loads pages and
 * sends replies, and the view receives the results through its list, error, progress and
 * reply-result callbacks.
 */
package com.valralor.news.module.notice;

import android.content.Context;
import android.widget.EditText;

import com.valralor.news.base.BaseView;
import com.valralor.news.bean.message.MineNoticeListBean;

import java.util.List;

public class MineNoticeContract {
    interface NoticeView extends BaseView<NoticePresenter> {
        // 展示通知列表
        void showNotices(MineNoticeListBean noticeList, String msg);

        void showError(String msg);

        void hideProgress();

        void onReplyResult(boolean b);

        void init();
    }

    interface NoticePresenter {
        void loadPage(int pageNo);

        /**
         * The fragment passes the notice's comment id as both relationId and dialogId, and a list
         * holding at most one recompressed image.
         */
        void sendReply(String type, String toUserId, String relationId, String reason, List<byte[]> imgFile, String dialogId);

        void showKeyboard(EditText editText, Context context);

        void hideKeyboard(EditText editText, Context context);
    }
}
