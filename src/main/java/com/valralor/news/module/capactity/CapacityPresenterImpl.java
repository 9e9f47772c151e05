/*
 * Fetches the moods of one type on an IO thread and delivers them on the main thread. On success
 * it replaces MyApplication.data with a copy of the list and then calls onMoodListLoaded with the
 * data and the server's message. On failure it calls onMoodListLoaded with null and the error
 * text.
 */
package com.valralor.news.module.capactity;

import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.mood.MoodBeanList;
import com.valralor.news.bean.mood.MoodDynamicBean;
import com.valralor.news.module.capactity.contract.CapacityPresenter;
import com.valralor.news.module.capactity.contract.CapacityView;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the moods (mood/list); a loaded list also becomes the app's mood list (MyApplication.data).
 */
public class CapacityPresenterImpl implements CapacityPresenter {
    private final CapacityView view;

    public CapacityPresenterImpl(CapacityView view) {
        this.view = view;
    }

    @Override
    public void loadData(int type) {
        // The request runs on an IO thread and the callbacks run on the main thread, so the view
        // can touch its widgets.
        RetrofitClient.getApi().getMoodList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<MoodBeanList>() {
                    @Override
                    public void onResponse(ApiResponse<MoodBeanList> response) {
                        // Set before the view is told, so the view already sees the new shared
                        // list; it is a copy, so later changes to the response's list do not reach
                        // it.
                        MyApplication.data = new ArrayList<MoodDynamicBean>(response.getData().getData());
                        view.onMoodListLoaded(response.getData(), response.getMessage());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A null list tells the view the load failed, as CapacityView describes.
                        view.onMoodListLoaded(null, e.msg);
                    }
                });
    }
}
