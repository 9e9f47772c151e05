/*
 * Drives the barrage screen. It takes requests from the CenterView, passes them to a BarrageRemote
 * it creates itself, and hands results back to the view on the main thread. Sending a barrage and
 * loading the count also update the user's bullet count held in UserManager, and the view is then
 * told to refresh it.
 */
package com.valralor.news.fragment;

import android.text.TextUtils;

import com.valralor.news.bean.barrage.BarrageCountBean;
import com.valralor.news.bean.barrage.BarrageListBean;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;

public class CenterPresenterImpl implements CenterFragmentContract.CenterPresenter {

    private CenterFragmentContract.CenterView view;
    private BarrageRemote repository;

    /**
     * view is assigned before setPresenter is called. The view therefore receives its presenter during
     * construction, before any load can run.
     */
    public CenterPresenterImpl(CenterFragmentContract.CenterView view) {
        this.view = view;
        repository = new BarrageRemote();
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadBarrages(int lastBarrageId) {
        //加载弹幕
        repository.getBarrageList(lastBarrageId, new BarrageRemote.BarrageListListener() {
            @Override
            public void onBarrageList(BarrageListBean bean) {
                // bean.getData() supplies the list handed to showBarrages. This runs only for a
                // successful response.
                view.showBarrages(bean.getData());
            }
        });
    }

    @Override
    public void sendBarrage(String text, String color) {
        //发送新的弹幕
        if (TextUtils.isEmpty(text)) {
            // Reached when text is null or empty. The toast is shown and no request is made;
            // whitespace-only text still goes through.
            ToastUtils.showToast("弹幕内容不能为空");
            return;
        }

        repository.sendBarrage(text, color, new BarrageRemote.SendBarrageCallback() {
            @Override
            public void onSuccess() {
                view.onSendSuccess();
                // Lowers the locally held count by one per successful send without asking the
                // server, for example 5 becomes 4, and then the view redraws it.
                UserManager.getInstance().setBulletCount(UserManager.getInstance().getBulletCount() - 1);
                view.refreshBulletCount();
            }

            @Override
            public void onSendFailed() {
                view.onSendFailed();
            }
        });
    }

    @Override
    public void loadBulletCount() {
        repository.getBarrageCount(new BarrageRemote.BarrageCountListener() {
            @Override
            public void onBarrageCount(BarrageCountBean bean) {
                // Replaces the local count with the value from the server.
                UserManager.getInstance().setBulletCount(bean.getCount());
                // Separately adds one to LoginManager's count stored under the current user id on
                // every successful response, for example 3 becomes 4.
                LoginManager.getInstance().setUserCount(UserManager.getInstance().getUserId(), LoginManager.getInstance().getUserCount(UserManager.getInstance().getUserId()) + 1);
                view.refreshBulletCount();
            }
        });
    }
}
