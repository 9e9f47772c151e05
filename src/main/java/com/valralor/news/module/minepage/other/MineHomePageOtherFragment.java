/*
 * Shows one paged list on a user's home page, either followed users, themes or fans, picked by
 * pageType "0", "1" or "2"; the caller sets pageType and userId before the view is built.
 * initViews creates a MineHomePagePresenter with this fragment as its view, sets up the recycler
 * and adapter and shows loading, and onResume then asks for page 1. Pull-to-refresh asks for page
 * 1 again, and scrolling to the bottom asks for the page number held in the last result's next
 * cursor. The loading flag blocks a second refresh or load-more while one is pending. The show
 * callbacks replace or append adapter rows, switch the empty-state panel, and turn off load-more
 * once the cursor is 0.
 */
package com.valralor.news.module.minepage.other;

import android.app.Activity;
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
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.module.minepage.other.adapter.ThemeAttentionAdapter;
import com.valralor.news.module.minepage.other.adapter.UserAttentionAdapter;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;

/**
 * 个人主页
 */
public class MineHomePageOtherFragment extends Fork_BaseFm implements MineHomePageContract.View2, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener {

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
     * Assigned in initViews through setPresenter; every load goes through it, so it must be set
     * before onResume or any click.
     */
    private MineHomePageContract.Presenter presenter;
    /**
     * pageType selects the list: "0" follow, "1" themes, "2" fans. Any other value registers no
     * delegate, loads nothing and leaves the title empty.
     */
    private String pageType, userId;
    private Context mContext;
    public MultiTypeAdapter adapter;
    /**
     * Last non-null user page, kept for its next cursor; follow and fans share it because one
     * fragment shows only one list type.
     */
    private UserListBean userListData;
    /**
     * Last non-null theme page, kept for its next cursor when loading more themes.
     */
    private ThemeListBean themeListData;
    /**
     * True while a refresh or load-more started by this fragment is pending; every show callback
     * clears it.
     */
    private boolean loading = false;
    private long lastRefreshTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minehomepageother;
    }

    @Override
    public void initViews() {
        super.initViews();
        mContext = getActivity();
        //绑定Presenter
        setPresenter(new MineHomePagePresenter(this));
        init();
        showLoading();
    }

    @Override
    public void init() {
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Load-more starts enabled; a show callback turns it off when the next cursor is 0, and
        // onResume and onRefresh turn it back on.
        mRecyclerView.setLoadMore(true);
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("此人还在探索中，暂无内容");
    }

    /**
     * Assigns the field as well as returning it, because addItemDelegate registers on the field;
     * init then assigns the same instance again.
     */
    private MultiTypeAdapter createAdapter() {
        adapter = new MultiTypeAdapter(mContext);
        addItemDelegate();
        return adapter;
    }

    private void addItemDelegate() {
        // Follow and fans get user rows and themes get theme rows; each delegate is given this
        // fragment, whose onClick default branch reads the row position from the clicked view's
        // tag.
        if ("0".equals(pageType)) {
            adapter.register(new UserAttentionAdapter(mContext, this));
        } else if ("1".equals(pageType)) {
            adapter.register(new ThemeAttentionAdapter(mContext, this));
        } else if ("2".equals(pageType)) {
            adapter.register(new UserAttentionAdapter(mContext, this));
        }
    }

    @Override
    public void showFollowList(UserListBean userListData, String errMessage) {
        hideLoading2();
        //数据获取完毕后，进行上拉下滑的收起
        finishRefreshAndLoad();
        // A null result keeps the previous page, so a failed load-more retries with the same
        // cursor.
        if (userListData != null) {
            this.userListData = userListData;
        }
        loading = false;
        if (userListData == null) {
            // With no rows shown, a failure switches the empty panel to the error image and text;
            // tapping the panel or its text reloads page 1.
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }

            // With rows already shown, the panel stays hidden and only a non-empty message is
            // toasted, so a rejected reply (empty message) shows nothing.
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                if (!TextUtils.isEmpty(errMessage)) {
                    ToastUtils.showToast(errMessage);
                }
            }
        } else {
            // Page 1 always replaces the list, so an empty page 1 clears the old rows.
            if (userListData.getPageNo() == 1) {
                //下拉刷新
                adapter.clear();
            }

            // Any rows hide the panel. An empty page shows it only when no rows remain, as after
            // an empty page 1 has cleared the list above.
            if (userListData.getData().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                    ll_notada.setVisibility(View.VISIBLE);
                }
                // The image and text are reset even when the panel stays hidden, which undoes an
                // earlier error state for later use.
                iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                tv_nodata.setText("此人还在探索中，暂无内容");
            }
            adapter.addAll(userListData.getData());
            adapter.notifyDataSetChanged();
            // A cursor of 0 marks the last page, so load-more is switched off. The end footer
            // appears only with more than five rows: 6 rows show it, 5 do not.
            if (userListData.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null &&
                        adapter.getItems().size() > 5) {
                    mRecyclerView.showLoadEnd();
                }

            }
        }
    }

    @Override
    public void showThemeList(ThemeListBean themeListData, String errMessage) {
        hideLoading2();
        //数据获取完毕后，进行上拉下滑的收起
        finishRefreshAndLoad();
        if (themeListData != null) {
            this.themeListData = themeListData;
        }
        loading = false;
        if (themeListData == null) {
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);

            }

            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                if (!TextUtils.isEmpty(errMessage)) {
                    ToastUtils.showToast(errMessage);
                }
            }
        } else {
            if (themeListData.getPageNo() == 1) {
                //下拉刷新
                adapter.clear();
            }

            if (themeListData.getData().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
            }
            adapter.addAll(themeListData.getData());
            adapter.notifyDataSetChanged();
            if (themeListData.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null &&
                        adapter.getItems().size() > 5) {
                    mRecyclerView.showLoadEnd();
                }

            }
        }
    }

    @Override
    public void showFansList(UserListBean userListData, String errMessage) {
        hideLoading2();
        //数据获取完毕后，进行上拉下滑的收起
        finishRefreshAndLoad();
        if (userListData != null) {
            this.userListData = userListData;
        }
        loading = false;
        if (userListData == null) {
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
            }

            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                if (!TextUtils.isEmpty(errMessage)) {
                    ToastUtils.showToast(errMessage);
                }
            }
        } else {
            if (userListData.getPageNo() == 1) {
                //下拉刷新
                adapter.clear();
            }

            if (userListData.getData().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                ll_notada.setVisibility(View.VISIBLE);
            }
            adapter.addAll(userListData.getData());
            adapter.notifyDataSetChanged();
            if (userListData.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null &&
                        adapter.getItems().size() > 5) {
                    mRecyclerView.showLoadEnd();
                }

            }
        }
    }

    @Override
    public String getTitle() {
        String title = "";
        if ("0".equals(pageType)) {
            title = "关注";
        } else if ("1".equals(pageType)) {
            title = "主题";
        } else if ("2".equals(pageType)) {
            title = "粉丝";
        }
        return title;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pads the top bar rl_top, which comes from the base fragment, for the status bar, using
        // the home title height as its base height.
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        mRecyclerView.setLoadMore(true);
        if ("0".equals(pageType)) {
            presenter.loadFollowList(userId, 1);
        } else if ("1".equals(pageType)) {
            presenter.loadThemeList(userId, 1);
        } else if ("2".equals(pageType)) {
            presenter.loadFansList(userId, 1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @OnClick({
            R.id.iv_top_left,
            R.id.ll_notada,
            R.id.tv_nodata
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty panel or its text shows loading and retries page 1 for the current
            // list type.
            case R.id.ll_notada:
            case R.id.tv_nodata:
                showLoading();
                if ("0".equals(pageType)) {
                    presenter.loadFollowList(userId, 1);
                } else if ("1".equals(pageType)) {
                    presenter.loadThemeList(userId, 1);
                } else if ("2".equals(pageType)) {
                    presenter.loadFansList(userId, 1);
                }

                break;
            // The back button finishes the host activity, then calls afterFinish on it.
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
                break;
            // Any other view is treated as a list row: its tag under listview_tp_first_index must
            // hold the adapter position as an Integer, or the cast and unboxing fail.
            default:
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                int position = (int) view.getTag(R.id.listview_tp_first_index);
                // Users open Fn_NomalActivity with page type 20 and the user id as text; themes
                // use page type 18 and the theme id.
                if ("0".equals(pageType)) {
                    UserInfoBean userInfo = (UserInfoBean) adapter.getItem(position);
                    IntentUtils.putPageType(intent, 20);
                    IntentUtils.putUserId(intent, userInfo.getUserId() + "");
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                } else if ("1".equals(pageType)) {
                    ThemeBean themeBean = (ThemeBean) adapter.getItem(position);
                    IntentUtils.putPageType(intent, 18);
                    IntentUtils.putThemeId(intent, themeBean.getId() + "");
                    mContext.startActivity(intent);
                    IntentUtils.afterStart((Activity) mContext);
                } else if ("2".equals(pageType)) {
                    UserInfoBean userInfo = (UserInfoBean) adapter.getItem(position);
                    IntentUtils.putPageType(intent, 20);
                    IntentUtils.putUserId(intent, userInfo.getUserId() + "");
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                }

                break;
        }
    }

    @Override
    public void setPresenter(MineHomePageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be called before initViews, because init picks the adapter delegate only once.
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            //重置状态
            mRecyclerView.setLoadMore(true);

            if ("0".equals(pageType)) {
                presenter.loadFollowList(userId, 1);
            } else if ("1".equals(pageType)) {
                presenter.loadThemeList(userId, 1);
            } else if ("2".equals(pageType)) {
                presenter.loadFansList(userId, 1);
            }
        } else {
            finishRefreshAndLoad();
        }
    }

    @Override
    public void onLoadMore() {
        // A rejected load-more still resets the footer so it does not stay in its loading state.
        if (!loading && adapter != null) {
            loading = true;
            if ("0".equals(pageType)) {
                presenter.loadFollowList(userId, userListData != null ? userListData.getNextCursor() : 0);
            } else if ("1".equals(pageType)) {
                presenter.loadThemeList(userId, themeListData != null ? themeListData.getNextCursor() : 0);
            } else if ("2".equals(pageType)) {
                presenter.loadFansList(userId, userListData != null ? userListData.getNextCursor() : 0);
            }
        } else {
            finishRefreshAndLoad();
        }
    }

    /**
     * 结束刷新和上拉加载控件
     */
    public void finishRefreshAndLoad() {
        // Stops the header spinner and resets the footer, so neither stays open after a result or
        // a rejected gesture.
        pullToRefreshRecyclerView.stopRefreshAndLoading();
        mRecyclerView.resetFooter();
    }
}
