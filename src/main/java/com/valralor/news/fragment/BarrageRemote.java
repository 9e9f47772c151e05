package com.valralor.news.fragment;

import com.valralor.news.bean.barrage.BarrageCountBean;
import com.valralor.news.bean.barrage.BarrageListBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.LoginManager;

/**
 * Network calls for the barrage feature. Results come back through the listener interfaces
 * declared here.
 */
public class BarrageRemote {
    /**
     * lastBulletId is sent together with the logged-in id from LoginManager. The listener runs
     * only on a success response. On a non-success response or a network error it is never called,
     * so the caller receives nothing.
     */
    public void getBarrageList(int lastBulletId, final BarrageListListener listener) {
        int id = LoginManager.getInstance().getId();

        RetrofitClient.getApiService().getBarrageList(lastBulletId, id)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<BarrageListBean>() {
                    @Override
                    public void onResponse(ApiResponse<BarrageListBean> response) {
                        if (response.isSucess()) {
                            listener.onBarrageList(response.getData());
                        }
                    }

                    @Override
                    public void onError(NetException e) {

                    }
                });
    }

    public void sendBarrage(String text, String color, final SendBarrageCallback callback) {
        // Values are matched to keys by position: text goes under "content" and color under
        // "color". Both lists must keep the same order.
        String jsonString = LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("content", "color"), text, color);
        RetrofitClient.getApiService().sendBarrage(jsonString)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // Every outcome ends in exactly one callback. A success response reports
                        // success, while a non-success response and a network error both report
                        // failure.
                        if (response.isSucess()) {
                            callback.onSuccess();
                        } else {
                            callback.onSendFailed();
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        callback.onSendFailed();
                    }
                });
    }

    interface SendBarrageCallback {
        void onSuccess();

        void onSendFailed();
    }

    /**
     * As with the list call, only a success response reaches the listener, and errors are dropped.
     */
    public void getBarrageCount(final BarrageCountListener listener) {
        RetrofitClient.getApiService().getBarrageCount()
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<BarrageCountBean>() {
                    @Override
                    public void onResponse(ApiResponse<BarrageCountBean> response) {
                        if (response.isSucess()) {
                            listener.onBarrageCount(response.getData());
                        }
                    }

                    @Override
                    public void onError(NetException e) {

                    }
                });
    }


    /**
     * This interface is public, unlike the other two callbacks, so code outside this package can
     * request the count.
     */
    public interface BarrageCountListener {
        void onBarrageCount(BarrageCountBean bean);
    }

    interface BarrageListListener {
        void onBarrageList(BarrageListBean bean);
    }
}
