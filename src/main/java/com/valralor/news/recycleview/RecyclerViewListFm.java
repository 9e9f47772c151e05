/*
 * Base fragment for a pull-to-refresh RecyclerView list that builds its view once and hands the
 * same view back whenever the view is created again. The first onCreateView inflates the layout,
 * binds views, wires the refresh and load-more listeners to this fragment, then installs the
 * subclass's layout manager and adapter. Loading is lazy: lazyLoad acts only after onViewCreated
 * has set isInit and while the fragment is visible to the user, and refreshes only if the
 * last-refresh time stored under the unique key is missing or older than ten minutes. Subclasses
 * fill in the empty hooks such as onRefresh, onLoadMore and onItemClick.
 */
package com.valralor.news.recycleview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valralor.news.R;
import com.valralor.news.bean.Base_Bean;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.CacheUtils;

public abstract class RecyclerViewListFm<T> extends Fragment implements RecyclerAdapter.ItemClickListener, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
	Unbinder	unbinder;
    public View rootView;
	
    public Context mContext;
	
    /**
     * Starts true so a fragment that never gets a visibility hint still loads once its view
     * exists.
     */
    public boolean userVisible = true;
    public boolean isInit; //页面是否初始化


    /**
     * Key under which the pull-to-refresh view stores its last refresh time; it is applied in
     * initRecyclerView.
     */
    public abstract String getUniqueKey();

    /**
     * The result is stored in the MultiTypeAdapter field, so any other adapter type fails with
     * ClassCastException there.
     */
    public abstract <T extends RecyclerView.Adapter> T getAdapter();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;

        // The hint can arrive before the view exists; isInit in lazyLoad makes that call do
        // nothing until onViewCreated.
        lazyLoad();
    }

    public void lazyLoad() {
		if (isInit && userVisible) {
			refreshIfStale();
		}
    }

    public void refreshIfStale() {
        String lastRefreshTimeString = pullToRefreshRecyclerView.getLastRefreshTime(pullToRefreshRecyclerView.getUnique());
        // No stored time means the list was never refreshed, so refresh at once with no delay.
        if (TextUtils.isEmpty(lastRefreshTimeString)) {
            startRefresh();
        } else {
            // A stored value that is not a number throws NumberFormatException here.
            long lastRefreshTime = Long.parseLong(lastRefreshTimeString);
            long div = System.currentTimeMillis() - lastRefreshTime;
            // Ten minutes is 600,000 ms; a list refreshed more recently is left alone.
            if (div > 1000 * 60 * 10) {
                // Runs 200 ms later on handler and checks mRecyclerView again, since the view may
                // be gone by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(0);
                            startRefresh();
						}
                    }
                }, 200);
            }
        }
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void startRefresh() {
        pullToRefreshRecyclerView.startRefreshing();
    }

    public void setupExtra() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;

        lazyLoad();
    }

	@Override
	public void onAttach(Context context)	{
		super.onAttach(context);
		mContext = context;
	}
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//恢复缓存
		if (savedInstanceState != null) {
			// Runs before the view is built, so restored data is in place when initRecyclerView
			// calls the subclass hooks.
			restoreState(savedInstanceState);
		}

        // rootView outlives onDestroyView, so later calls return the same view tree and adapter
        // instead of inflating again.
        if (null == rootView) {
        rootView = View.inflate(getActivity(), R.layout.fragment_recyclerview, null);
        initRecyclerView();
        setupExtra();

        return rootView;
        } else {

            // If no refresh time is stored, the reused adapter is emptied and redrawn.
            if (TextUtils.isEmpty(pullToRefreshRecyclerView.getLastRefreshTime(pullToRefreshRecyclerView.getUnique()))) {
            if (null != adapter) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            }
            }

            if (null != getActivity()) {
            getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
            }

            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
            // A View can have only one parent, so it is detached from the old container first;
            // removeAllViewsInLayout removes every child of that parent, without requesting
            // layout.
            parent.removeAllViewsInLayout();
            }

            return rootView;
        }


    }

    public void setActive() {
    }

	public MultiTypeAdapter adapter;

    private void initRecyclerView() {
		// Butter Knife fills mRecyclerView and pullToRefreshRecyclerView; every line below uses
		// them, so binding comes first.
		unbinder = ButterKnife.bind(this,rootView);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        pullToRefreshRecyclerView.setUnique(getUniqueKey());

        mRecyclerView.setOnLoadingMore(this);

        // The hook runs before the layout manager and adapter are set.
        initExtraViews();

        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        mRecyclerView.setLayoutManager(layoutManager);

        //默认支持加载更多
        mRecyclerView.setLoadMore(true);
		adapter = getAdapter();
        mRecyclerView.setAdapter(adapter);
		// A cache size of 0 sends off-screen views straight to the recycled pool, so they are
		// rebound when they come back.
		mRecyclerView.setItemViewCacheSize(0);
    }


 	public void setUniqueKey(String uniqueKey) {
        pullToRefreshRecyclerView.setUnique(uniqueKey);
    }

    @Override
    public void onItemClick(View view) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public void setRefreshTime() {
        pullToRefreshRecyclerView.setRefreshTime();
    }

    public void onRefreshFailed() {
    }

    public void stopRefreshAndLoad() {
        pullToRefreshRecyclerView.stopRefreshAndLoading();
        mRecyclerView.resetFooter();
    }

    /**
     * 存储bean文件到本地
     */
    public void cacheBean(String cacheName, int from, Base_Bean source) {
        // The file name joins cacheName and from with an underscore, e.g. news_2, so each from
        // value gets its own entry.
        CacheUtils.saveObject(cacheName + "_" + from, source);
    }

    public void onLoadStart() {
    }

    public void onPageChanged(int from) {
    }

    public void onLoadEnd() {
    }

    public void stopLoadMore() {
        mRecyclerView.showLoadEnd();
    }

    //标记请求结束
    public void onPageLoadFinished(int from) {
        // For any from other than 1, the list footer switches to its load-failed state.
        if (from != 1) {
            mRecyclerView.showLoadFailed();
        }
    }

    public void initExtraViews() {
    }


    public void restoreState(Bundle stateData) {
    }


	 public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so posted refreshes
     * run on that thread.
     */
    private Handler handler = new Handler();
    /*****
     *如果上次刷新超过两个小时，则静默刷新
     */
    public void refreshSilently() {
        // Acts only when a time is stored and is over 7,200,000 ms old; unlike refreshIfStale, a
        // missing time does nothing and nothing is delayed.
        if (null != pullToRefreshRecyclerView) {
            String lastRefreshTimeString = pullToRefreshRecyclerView.getLastRefreshTime(pullToRefreshRecyclerView.getUnique());
            if (!TextUtils.isEmpty(lastRefreshTimeString)) {
                long lastRefreshTime = Long.parseLong(lastRefreshTimeString);
                long div = System.currentTimeMillis() - lastRefreshTime;
                if (div > 1000 * 60 * 60 * 2) {

                    mRecyclerView.scrollToPosition(0);
                    startRefresh();
                    Log.e("RecyclerViewListFm", "devuser>>>>>>>>>>>>静默后台刷新");
                }
            }
        }

    }
}
