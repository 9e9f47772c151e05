/*
 * Shows the feedback conversation as a paged list. initViews creates the presenter and builds the
 * list. Refresh, load-more, empty-view taps and onResume call loadPage, and every result returns
 * to showFeedbackList. The isLoading flag keeps refresh and load-more from overlapping;
 * showFeedbackList clears it. The bottom bar opens a compose page for logged-in users and a login
 * prompt for everyone else.
 */
package com.valralor.news.module.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.message.FeedBackListBean;
import com.valralor.news.module.message.adapter.FeedbackLeftAdapter;
import com.valralor.news.module.message.adapter.FeedbackRightAdapter;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.view.SkinHelper;
import com.valralor.news.view.swiprefresh.PullRefreshLayout;

/**
 * 反馈列表
 */
public class FeedbackFm extends Fork_BaseFm implements FeedbackContract.FeedbackView, PullRefreshLayout.OnRefreshListener, PullRefreshLayout.OnLoadListener {

    private FeedbackContract.FeedbackPresenter presenter;

    private MultiTypeAdapter adapter;

    private SkinHelper skinHelper;

    /**
     * Set by onRefresh and onLoadMore and cleared only in showFeedbackList, so a request that
     * never answers blocks later refresh and load-more.
     */
    private boolean isLoading = false;

    /**
     * Holds the last non-null page, so a failed load keeps the cursor that onLoadMore reads.
     */
    private FeedBackListBean feedbackList;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    @BindView(R.id.rl_main)
    RelativeLayout rl_main;

    private TextView tv_nodata;

    private LinearLayout ll_nodata;

    public void attachPresenter(Object presenter) {
        // Casts the argument, so any object that is not a FeedbackPresenter throws
        // ClassCastException here.
        setPresenter((FeedbackContract.FeedbackPresenter) presenter);
    }

    @Override
    public String getTitle() {
        return getString(R.string.message_custom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_fragment_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        // mContext must be set before the presenter, the skin helper and the item binders below
        // receive it.
        mContext = getActivity();
        setPresenter(new FeedbackPresenterImpl(this, mContext));
        skinHelper = SkinHelper.getInstance(mContext);
        init();
    }

    public void setPresenter(FeedbackContract.FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init() {
        // Two item types are registered, each keyed by CodeUtils.getTypeCode: "feed" items use the
        // right-hand binder and "response" items the left-hand one.
        adapter = new MultiTypeAdapter(mContext);
        adapter.register(CodeUtils.getTypeCode("feed"), new FeedbackRightAdapter(mContext, this));
        adapter.register(CodeUtils.getTypeCode("response"), new FeedbackLeftAdapter(mContext, this));
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // These two views are looked up by id rather than bound. The empty view starts visible
        // until a page with data arrives.
        ll_nodata = (LinearLayout) findViewById(R.id.ll_notada);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        tv_nodata.setText(getString(R.string.feedback_btn_text));
        ll_nodata.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // The bottom bar is routed to onClick through this listener, while the two empty-view ids
        // are wired by the @OnClick binding.
        rl_bottom.setOnClickListener(this);
    }

    @Override
    @OnClick({R.id.ll_notada, R.id.tv_nodata})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_notada:
            case R.id.tv_nodata:
                // A tap on the empty view retries page 1 with a loading indicator but leaves
                // isLoading untouched.
                showLoading();
                presenter.loadPage(1);
                break;

            case R.id.rl_bottom:
                // Logged-in users go straight to page type 10. Everyone else gets the login prompt
                // first.
                if (LoginManager.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 10);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                } else {
                    showLoginConfirm();
                }
                break;
        }
    }

    private void showLoginConfirm() {
        // Confirming opens page type 0 with the flag set to true. Cancelling still opens page type
        // 10, the same page a logged-in user reaches.
        com.valralor.news.dialog.ConfirmDialogs.showLoginPrompt(getActivity(), new com.valralor.news.dialog.ConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 0);
                IntentUtils.putFlag(intent, true);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
            }

            @Override
            public void cancel() {
                Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 10);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
            }
        });
    }

    @Override
    public void showFeedbackList(FeedBackListBean bean, String message) {
        // The loading indicator and both spinners are stopped first, so a failed request also ends
        // them.
        hideLoading2();
        stopRefreshAndLoading();
        if (bean != null) {
            feedbackList = bean;
        }
        isLoading = false;
        // A null bean covers both failure and a non-zero status. The empty view shows only when
        // the list has no items, and a toast appears only when items exist and the message is
        // non-empty.
        if (bean == null) {
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_nodata.setVisibility(View.VISIBLE);
            }

            if (adapter.getItems() != null && adapter.getItems().size() > 0 &&
                    !TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        } else {
            // Page 1 replaces every item and scrolls to the last one: with 5 items it scrolls to
            // position 4. Later pages go through addAllAtTop and the list scrolls to position 0.
            if (bean.getPageNo() == 1) {
                adapter.clear();
                adapter.addAll(bean.getData());
                mRecyclerView.scrollToPosition(adapter.getItems().size() - 1);
                ll_nodata.setVisibility(View.GONE);
            } else if (bean.getPageNo() > 1) {
                adapter.addAllAtTop(bean.getData());
                mRecyclerView.scrollToPosition(0);
                ll_nodata.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            if (bean.getNextCursor() == 0) {
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during a load only stops the spinners, with no second request.
        if (!isLoading) {
            isLoading = true;
            presenter.loadPage(1);
        } else {
            stopRefreshAndLoading();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Requests the page named by the last bean's next cursor: after a page whose cursor is
            // 3, it loads page 3. It falls back to 0 before any page has arrived.
            presenter.loadPage(feedbackList != null ? feedbackList.getNextCursor() : 0);
        } else {
            stopRefreshAndLoading();
        }
    }

    private void stopRefreshAndLoading() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
    }

    public void applyDayTheme() {
        // Only the refresh layout's background is guarded by the null checks. The calls below
        // always run.
        if (swipeRefreshLayout != null && mRecyclerView != null) {
            swipeRefreshLayout.setBackgroundResource(R.color.flash_list_bg_day);
        }
        rl_bottom.setBackgroundResource(R.drawable.fk_feedback_btn);
        skinHelper.setChildTextColor(rootView, R.id.tv_bt, R.color.feedback_btn_text_day);
        skinHelper.setChildImage(rootView, R.id.iv_bt, R.mipmap.fk_iv_compile);
        skinHelper.setTextColor(tv_nodata, R.color.news_content_bottom_text_day);
    }

    public void applyNightTheme() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume applies the day theme and reloads page 1 outside the isLoading check.
        applyDayTheme();
        presenter.loadPage(1);
    }
}
