/*
 * Shows a pull-to-refresh, paged list of users for the id given through setUserId, loading through
 * a ZanPersonListContract presenter and drawing rows with UserAttentionAdapter inside a
 * MultiTypeAdapter. initViews wires the views and creates the presenter, and each onResume and
 * each retry tap asks for the first page again. Refresh and load-more share the loadingMore flag
 * so only one request runs at a time. onDataLoaded clears that flag, stops both spinners and then
 * fills the list, swaps the empty-state panel or shows the error as a toast, and the cursor from
 * the last reply drives the next load-more call.
 */
package com.valralor.news.module.notice.ZanPerson;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.login.UserListBean;
import com.valralor.news.module.minepage.other.adapter.UserAttentionAdapter;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;

public class ZanPersonListFragment extends Fork_BaseFm implements ZanPersonListContract.ZanPersonView,
        OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {


    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;

    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;

    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;

    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    /**
     * Set in initViews and nulled in onDestroy; every load request goes through it.
     */
    private ZanPersonListContract.ZanPersonPresenter presenter;

    public MultiTypeAdapter adapter;
    private Context mContext;

    /**
     * True while a refresh or load-more request is outstanding; onDataLoaded resets it, and while
     * it is set onRefresh and onLoadMore only stop the spinners.
     */
    private boolean loadingMore = false;
    private long loadCursor = 0;
    /**
     * Last non-null reply, kept so onLoadMore can read its next cursor; a null reply leaves the
     * previous one in place.
     */
    private UserListBean userListBean;
private String userId;

    public void attachPresenter(Object presenter) {
        setPresenter((ZanPersonListContract.ZanPersonPresenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minehomepageother;
    }

    @Override
    public String getTitle() {
        return "点赞详情";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Adjusts the top bar for the status bar, then asks for page 1 again, so the list reloads
        // each time the fragment returns to the foreground.
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_top,rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);

        presenter.loadData(userId, 1);
    }

    @Override
    public void initViews() {
        super.initViews();
        mContext = getActivity();
        // Creates the presenter that onResume, the retry clicks and the refresh callbacks all
        // call.
        setPresenter(new ZanPersonPresenterImpl(this));
        init();
        showLoading();
    }


    @Override
    public void init() {

        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // Load-more starts enabled; onDataLoaded turns it off once a reply carries a next cursor
        // of 0, and onRefresh turns it back on.
        mRecyclerView.setLoadMore(true);

        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);


        // The empty-state panel is visible at start and is hidden only once a reply carries at
        // least one row.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("此人还在探索中，暂无内容");

    }


    private MultiTypeAdapter createAdapter() {

        adapter = new MultiTypeAdapter(mContext);
        setupAdapterListener();

        return adapter;
    }

    private void setupAdapterListener() {

        adapter.register(new UserAttentionAdapter(mContext, this));
    }


    @Override
    public void onDataLoaded(UserListBean userListBean, String message) {
        hideLoading2();
        finishLoading();
        if (userListBean != null) {
            this.userListBean = userListBean;
        }
        loadingMore = false;
        if (userListBean == null) {
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
            if (adapter.getItems() != null && adapter.getItems().size() > 0 && !TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        } else {
            // Rows are cleared only for a non-empty first page, so an empty page-1 reply keeps
            // what was already shown.
            if (userListBean.getPageNo() == 1 && userListBean.getData() != null && userListBean.getData().size() > 0) {
                adapter.clear();
            }

            if (userListBean.getData().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                tv_nodata.setText("此人还在探索中，暂无内容");
            }

            adapter.addAll(userListBean.getData());
            adapter.notifyDataSetChanged();
            // A next cursor of 0 ends paging; the end footer appears only past five rows, e.g. 3
            // rows stop quietly while 6 rows show it.
            if (userListBean.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null && adapter.getItems().size() > 5) {
                    mRecyclerView.showLoadEnd();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.release();
        }
    }

    @Override
    @OnClick({R.id.iv_top_left, R.id.tv_nodata, R.id.ll_notada})
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
                break;
            case R.id.tv_nodata:
            case R.id.ll_notada:
                // Tapping the empty-state panel or its text shows the loading view and retries the
                // first page.
                showLoading();
                presenter.loadData(userId, 1);
                break;
            // Any other clicked view is treated as a list row whose adapter position is stored in
            // its tag under listview_tp_first_index.
            default://item 跳转
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);// 跳转
                int position = (int) v.getTag(R.id.listview_tp_first_index);//下标跳转 找到对应下标的内容
                UserInfoBean usBean = (UserInfoBean) adapter.getItem(position);

                // Opens Fn_NomalActivity with page type 20 and the tapped user's id.
                IntentUtils.putPageType(intent, 20);
                IntentUtils.putUserId(intent,usBean.getUserId()+"");
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;


        }
    }

    public void setPresenter(ZanPersonListContract.ZanPersonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        // Page 1 is requested only when no other request is pending; otherwise the pull spinner is
        // stopped at once.
        if (!loadingMore) {
            loadingMore = true;
            mRecyclerView.setLoadMore(true);
            presenter.loadData(userId, 1);
        } else {
            finishLoading();
        }

    }

    @Override
    public void onLoadMore() {
        if (!loadingMore && adapter != null) {
            loadingMore = true;
            // Passes the last reply's next cursor, or 0 when nothing has loaded yet, in the
            // argument where a refresh passes 1.
            presenter.loadData(userId, userListBean != null ? userListBean
                    .getNextCursor() : 0);
        } else {
            finishLoading();
        }
    }

    /**
     * Runs after every reply and on skipped requests, so both the pull header and the list footer
     * stop spinning.
     */
    public void finishLoading() {
        pullToRefreshRecyclerView.stopRefreshAndLoading();
        mRecyclerView.resetFooter();
    }

    /**
     * The id goes to the presenter unchanged, so it has to be set before the first onResume load.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
