package com.valralor.news.fragment;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.bean.barrage.BarrageBean;

import java.util.List;

public class CenterFragmentContract {

    /**
     * CenterPresenterImpl implements this side and does the barrage work. CenterView below is
     * the side that receives the results.
     */
    interface CenterPresenter extends BasePresenter {
        void loadBarrages(int lastBarrageId);

        void sendBarrage(String text, String color);

        void loadBulletCount();
    }

    interface CenterView extends BaseView<CenterPresenter> {
        void showBarrages(List<BarrageBean> barrageBeans);

        void onSendSuccess();

        void onSendFailed();

        void refreshBulletCount();
    }

}
