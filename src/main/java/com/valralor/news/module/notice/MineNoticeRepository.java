/*
 * Wraps the two notice endpoints in callback form. Each request is subscribed on the IO scheduler
 * and its result is delivered on the main thread, so callbacks can touch views directly.
 * loadNotices reduces every outcome to a bean plus an error string, while updateNoticeStatus
 * reports a boolean and shows its own toasts.
 */
package com.valralor.news.module.notice;

import rx.schedulers.Schedulers;
import com.valralor.news.bean.message.MineNoticeListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

public class MineNoticeRepository {

  /**
   * The page size is fixed at 20; page is forwarded as given.
   */
  public void loadNotices(int page, final NoticeListCallback callback) {
    RetrofitClient.getApi()
            .getMineNotices(20, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResponseCallback<MineNoticeListBean>() {
              @Override
              public void onResponse(ApiResponse<MineNoticeListBean> response) {
                // Success needs both a data payload and the success flag. A successful response
                // without data is reported like a failure, with the server's message.
                if (response.getData() != null && response.isSucess()) {
                  callback.onNoticesLoaded(response.getData(), "");
                } else {
                  callback.onNoticesLoaded(null, response.getMessage());
                }
              }

              @Override
              public void onFailure(NetException e) {
                callback.onNoticesLoaded(null, e.toastMsg);
              }
            });
  }

  public void updateNoticeStatus(String id, String type, final StatusCallback callback) {
    RetrofitClient.getApi()
            .executeConcern(LoadDataPostJsonObject.getInstance()
                    .GetStringJsonObj(LoadDataPostJsonObject.getInstance()
                            .GetStringToList("targetUserId", "status"), id, type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResponseCallback<String>() {
              @Override
              public void onResponse(ApiResponse<String> response) {

                if (!response.isSucess()) {
                  ToastUtils.showToast(response.getMessage());
                  callback.onStatusUpdated(false);
                } else {
                  callback.onStatusUpdated(true);
                }
              }

              @Override
              public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
              }

            });
  }

  /**
   * The type parameter only narrows the bean type; the presenter uses the raw form.
   */
  public interface NoticeListCallback<T extends MineNoticeListBean> {
    void onNoticesLoaded(T t, String error);
  }

  public interface StatusCallback {
    void onStatusUpdated(boolean isSuccess);
  }
}
