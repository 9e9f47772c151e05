/*
 * Shows system messages as a paged list with pull-to-refresh and load-more. initViews builds the
 * list, creates the presenter and loads page 1. Each result from loadPage returns to
 * showMessageList, which merges pages and switches load-more off once the next cursor is 0.
 * isLoading keeps requests from overlapping. Tapping an item opens its link, and the link is then
 * flagged in ActPrefs.
 */
package com.valralor.news.module.message;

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
import com.valralor.news.bean.message.MessageListBean;
import com.valralor.news.bean.message.MessageBean;
import com.valralor.news.module.message.adapter.SystemMessageAdapter;
import com.valralor.news.module.messagepage.MessageCallback;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.ActPrefs;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.view.SkinHelper;

public class SystemMessageListFm extends Fork_BaseFm implements MessageListContract.MessageListView,
        OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

    private MessageListContract.MessageListPresenter presenter;
    public MultiTypeAdapter adapter;

    /**
     * Set before each request through loadFirstPage, onRefresh or onLoadMore, and cleared only in
     * showMessageList.
     */
    private boolean isLoading = false;

    public MessageListBean messageList;

    public SkinHelper skinHelper;
    /**
     * Time of the last accepted click, in milliseconds, used by onClick's one-second throttle.
     */
    private long lastClickTime = 0;

    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;


    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;

    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;

    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;

    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;

    /**
     * Told through onRedPointChanged when loadFirstPage resets the stored system-message count. It
     * is skipped while null.
     */
    private MessageCallback pageCallback;

    public void setPageCallback(MessageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void attachPresenter(Object presenter) {
        setPresenter((MessageListContract.MessageListPresenter) presenter);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_system_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        // init must run first to build the adapter and listeners, and the presenter must exist
        // before loadFirstPage calls loadPage.
        init();
        setPresenter(new MessageListPresenterImpl(this, mContext));
        loadFirstPage();
    }

    @Override
    public void init() {
        skinHelper = SkinHelper.getInstance(mContext);
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadMore(true);
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        // A cache size of 0 sends every row through the adapter again when it scrolls back into
        // view.
        mRecyclerView.setItemViewCacheSize(0);
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none);
        tv_nodata.setText("这是一块白板");
    }

    @Override
    public void showMessageList(MessageListBean bean, String message) {
        hideLoading2();
        stopRefreshAndLoading();
        if (bean != null) {
            this.messageList = bean;
        }
        isLoading = false;
        if (bean == null) {
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
            }

            if (adapter.getItems() != null && adapter.getItems().size() > 0 &&
                    !TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        } else {
            // Only a first page that has items clears the list. An empty first page leaves the
            // current items in place.
            if (bean.getPageNo() == 1 && bean.getData() != null && bean.getData().size() > 0) {
                adapter.clear();
            }

            adapter.addAll(bean.getData());
            // The empty view follows the merged list: it is hidden when items remain and shown
            // when none do.
            if (adapter.getItems() != null && adapter.getItems().size() > 0)
                ll_notada.setVisibility(View.GONE);
            else
                ll_notada.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
            // A next cursor of 0 turns load-more off. Only loadFirstPage turns it back on.
            if (messageList.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
            }
        }
    }

    private MultiTypeAdapter createAdapter() {
        // Also stores the adapter in the field, so the field and the returned value are the same
        // object.
        adapter = new MultiTypeAdapter(mContext);
        adapter.register(new SystemMessageAdapter(mContext));
        return adapter;
    }

    public void loadFirstPage() {
        if (!isLoading) {
            // Resets the stored system-message count to 0 and notifies the page callback before
            // loading, so the red point can update.
            SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_SYSTEM_MESSAGE_COUNT, 0);
            if (pageCallback != null) pageCallback.onRedPointChanged();
            isLoading = true;
            if (mRecyclerView != null) mRecyclerView.setLoadMore(true);
            presenter.loadPage(1);
        } else {
            stopRefreshAndLoading();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading && adapter != null) {
            isLoading = true;
            // Loads the page named by the last bean's next cursor, or 0 before any page has
            // arrived.
            presenter.loadPage(messageList != null ? messageList.getNextCursor() : 0);
        } else {
            stopRefreshAndLoading();
        }
    }

    @Override
    public void onRefresh() {
        // Unlike loadFirstPage, this leaves the stored count and the load-more switch as they are.
        if (!isLoading && adapter != null) {
            isLoading = true;
            presenter.loadPage(1);
        } else {
            stopRefreshAndLoading();
        }
    }

    public void setPresenter(MessageListContract.MessageListPresenter presenter) {
        this.presenter = presenter;
    }

    public void stopRefreshAndLoading() {
        // Stops the header refresh and resets the list footer, so no spinner stays visible.
        pullToRefreshRecyclerView.stopRefreshAndLoading();
        mRecyclerView.resetFooter();
    }

    public void applyNightTheme() {
    }

    public void applyDayTheme() {
    }

    @Override
    @OnClick(R.id.ll_notada)
    public void onClick(View view) {
        // 1 秒内的重复点击不处理
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.ll_notada:
                showLoading();
                presenter.loadPage(1);
                break;
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
                break;
        }
        // Item views carry their adapter position as an Integer tag. Any clicked view with that
        // tag opens the MessageBean at that position.
        if (view.getTag(R.id.listview_tp_first_index) != null) {
            int position = (Integer) view.getTag(R.id.listview_tp_first_index);
            MessageBean bean = (MessageBean) adapter.getItem(position);
            if (bean != null) {
                openArticle(bean);
                // The link is opened first, and then it is stored in ActPrefs as a flag.
                ActPrefs.getInstance().setFlag(bean.getLinkUrl() + "", true);
            }
        }
    }

    public void openArticle(MessageBean article) {
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        // Page type 14 with the message's link and title.
        IntentUtils.putPageType(intent, 14);
        IntentUtils.putUrl(intent, article.getLinkUrl());
        IntentUtils.putTitle(intent, article.getTitle());
        startActivity(intent);
        IntentUtils.afterStart(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoginManager.getInstance().isNightMode())
            applyNightTheme();
        else
            applyDayTheme();
    }

    public void clearList() {
        // Does nothing when the list is already empty. Otherwise it shows the empty view and
        // clears the items.
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            ll_notada.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
