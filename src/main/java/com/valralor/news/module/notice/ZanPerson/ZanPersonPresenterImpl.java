/*
 * Turns one page of the signed-in user's notices into one page of users for the likers screen.
 * loadData requests 20 notices and delivers the response on the main thread. It then flattens each
 * notice's thumb user list into a single list. The notice page's number and cursor are copied onto
 * the result so the view can ask for the next page.
 */
package com.valralor.news.module.notice.ZanPerson;

import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.login.UserListBean;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.bean.message.MineNoticeListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the users who liked the signed-in user's dynamics and comments: the likers of each like notice
 * ("notice/mine/list"), one notice page at a time.
 */
public class ZanPersonPresenterImpl implements ZanPersonListContract.ZanPersonPresenter {
    private final ZanPersonListContract.ZanPersonView view;

    public ZanPersonPresenterImpl(ZanPersonListContract.ZanPersonView view) {
        this.view = view;
    }

    @Override
    public void loadData(String userId, int page) {
        // The request runs on the io scheduler and its result arrives on the Android main thread,
        // so the view callbacks can touch views directly.
        RetrofitClient.getApi().getMineNotices(20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<MineNoticeListBean>() {
                    @Override
                    public void onResponse(ApiResponse<MineNoticeListBean> response) {
                        List<UserInfoBean> users = new ArrayList<>();
                        // A notice with several likers adds them all, in order. A user who liked
                        // two notices appears twice, because nothing removes duplicates.
                        for (MineNoticeBean notice : response.getData().getData()) {
                            // A notice with a null thumb user list adds nothing. This means a page
                            // of 20 notices can yield fewer or more than 20 users.
                            if (notice.getThumbUserList() != null) users.addAll(notice.getThumbUserList());
                        }
                        UserListBean list = new UserListBean();
                        list.setData(users);
                        // The paging fields describe the notice page, not the user list, so the
                        // next request must use these notice-page values.
                        list.setPageNo(response.getData().getPageNo());
                        list.setNextCursor(response.getData().getNextCursor());
                        view.onDataLoaded(list, "");
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // On failure the page is null and the message is the exception's toastMsg,
                        // which the view treats as a failed load.
                        view.onDataLoaded(null, e.toastMsg);
                    }
                });
    }
}
