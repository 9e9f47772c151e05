/*
 * Shows the home feed as a pull-to-refresh list with a theme header, an empty or error panel and a
 * short-lived update banner. Refresh and load-more both read the two feed cursors from AppConfig2
 * and ask the presenter for a page. onDataLoaded then puts new items above the current ones on a
 * refresh and appends them otherwise, with the isLoading and isRefreshing flags deciding which.
 * Clicks open the article page or an image preview, and successful follow results rewrite the
 * theme status of matching items. initViews must run before the refresh and list methods, because
 * it creates the presenter, adapter and helpers they use.
 */
package com.valralor.news.module.homepage;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.newlist.NewsArticleBean;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.homepage.adapter.ArticleBinder;
import com.valralor.news.module.homepage.adapter.ArticleItemDelegate;
import com.valralor.news.module.homepage.adapter.DynamicImageBinder;
import com.valralor.news.module.subject.SubjectManager;
import com.valralor.news.module.theme.splashtheme.ThemeRepository;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.CacheUtils;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoadingHelper;
import com.valralor.news.utils.ActPrefs;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.nineimage.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFragment extends Fork_BaseFm implements View.OnClickListener, HomePageContract.View2, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener {
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.tv_show)
    public TextView tv_show;
    /**
     * Holds the feed items plus the one header view from SubjectManager; every method here that
     * reads its items casts them to DynamicBean.
     */
    private MultiTypeAdapter adapter;
    private ImagePreviewDialog imageDialog;
    /**
     * Time of the last accepted click in onClick's default branch, used for a one-second debounce.
     */
    private long lastClickTime = 0L;
    private View headerView;
    private SubjectManager subjectManager;
    //没有数据时显示
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    /**
     * Last non-null page passed to onDataLoaded; it is replaced, not merged, by each new page.
     */
    private DynamicBeanList dynamicList;
    private HomePageContract.Presenter presenter;
    private LoadingHelper delayHider;
    /**
     * True from the moment a refresh or load-more request is sent until onDataLoaded runs; while
     * it is set, new requests are dropped.
     */
    private boolean isLoading = false;
    /**
     * Chooses where onDataLoaded puts a page: true inserts it above existing items and false
     * appends it. onRefresh sets it, and onLoadMore or a non-null result clears it.
     */
    private boolean isRefreshing = false;
    private Context mContext;
    private ThemeRepository themeLoader;

    /**
     * The cast throws ClassCastException if the object is not a HomePageContract.Presenter.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((HomePageContract.Presenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public String getTitle() {
        return "首页";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the list is still empty as the fragment resumes, for example after a failed
        // first load; a list that has items is left as it is.
        if (!hasData()) {
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // mContext must be set first, because the presenter, layout managers and adapter below are
        // all built from it.
        mContext = getActivity();
        setPresenter(new HomePagePresenter(this, mContext));
        initView();//初始化布局
        scrollToTopAndRefresh();
    }

    @Override
    public void initView() {
        themeLoader = new ThemeRepository();
        delayHider = new LoadingHelper();
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        //设置开启加载更多。
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutmanager);
        mRecyclerView.setLoadMore(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        subjectManager = new SubjectManager(getActivity());
        headerView = subjectManager.createView();

        // onImageClick subtracts one from its whole-list position, which matches this single
        // header.
        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);

        ll_notada.setVisibility(View.GONE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_error);
        tv_nodata.setText("\u76ee\u524d\u8fd8\u6ca1\u6709\u63a8\u8350\u6570\u636e\u5466");
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change, not only when the threshold is crossed, so
                // the same value can be posted many times. For example, a first visible position
                // of 6 posts true, 5 posts false, and NO_POSITION, as on an empty layout, posts
                // nothing.
                LinearLayoutManager gridLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // 滑过第 5 项后通知显示首页图标
                    if (firstVisibleItemPosition > 5) {
                        EventBus.getDefault().post(new MessageEvent("EVENT_HOMEPAGEICON", true));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("EVENT_HOMEPAGEICON", false));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDataLoaded(final DynamicBeanList beanList, String errorMsg) {
        // Both loading indicators stop and isLoading is cleared before anything else, so a new
        // refresh or load-more can start whatever this result turns out to be.
        hideLoading2();
        finishLoading();
        isLoading = false;
        // A null list means the request failed. The error panel appears only when nothing is shown
        // yet, and the message is toasted either way.
        if (beanList == null) {
            if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                ll_notada.setVisibility(View.VISIBLE);
                tv_nodata.setText("网络跟着你的bug私奔了");
            } else {
                ll_notada.setVisibility(View.GONE);
            }
            ToastUtils.showToast(errorMsg);
        } else {
            if (beanList != null) {
                dynamicList = beanList;
            }
            if (beanList != null && beanList.getData() != null && beanList.getData().size() > 0) {

                // The banner shows only after a refresh, and it is handed to LoadingHelper with
                // 2000 ms.
                if (isRefreshing) {
                    if (this.dynamicList.getData() != null && this.dynamicList.getData().size() > 0) {
                        tv_show.setText("已为你更新一组新内容");
                        tv_show.setVisibility(View.VISIBLE);
                        delayHider.hideLater(tv_show, 2000);
                    } else {
                        tv_show.setText("暂无最新新闻");
                        tv_show.setVisibility(View.VISIBLE);
                        delayHider.hideLater(tv_show, 2000);
                    }
                }

                // A refresh onto a non-empty list puts the new page above the current items, for
                // example 20 refreshed items land above the existing ones. A refresh onto an empty
                // list, and every load-more, appends instead.
                if (isRefreshing && adapter.getItems() != null && adapter.getItems().size() > 0) {
                    // 下拉刷新
                    adapter.addAllAtTop(beanList.getData());
                } else {
                    adapter.addAll(beanList.getData());//上拉加载
                }
                adapter.notifyDataSetChanged();


                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                    tv_nodata.setText("\u76ee\u524d\u8fd8\u6ca1\u6709\u63a8\u8350\u6570\u636e\u5466");
                    iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                }
            } else {
                // An empty page leaves existing items in place. The repository passes an empty
                // message on success, so the toast shows only when a message is present.
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    ll_notada.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToast(errorMsg);
                    }
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                }

            }
            // Reset only on this branch: after a failed request, isRefreshing keeps its value
            // until onRefresh or onLoadMore sets it again.
            isRefreshing = false;
        }
    }

    @Override
    public void onThemeFollowResult(boolean success, String themeId, String status) {
        // A failed follow request leaves every item unchanged.
        if (success) {
            updateThemeStatus(themeId, status);
        }
    }

    public void updateThemeStatus(String themeId, String status) {
        if (hasData()) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                DynamicBean oldData = (DynamicBean) adapter.getItems().get(i);
                String oldDataId = oldData.getTheme().getThemeId();
                // The loop does not stop at the first match, so every item carrying this theme id
                // changes. Status "1" is stored as "2" and "0" as "0"; for example, an item at "0"
                // is sent as "1" by the presenter and ends up "2".
                if (themeId.equals(oldDataId)) {
                    if ("1".equals(status)) {
                        ((DynamicBean) adapter.getItems().get(i)).getTheme().setThemeCheckStatus("2");

                    } else if ("0".equals(status)) {
                        ((DynamicBean) adapter.getItems().get(i)).getTheme().setThemeCheckStatus("0");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setPresenter(HomePageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public MultiTypeAdapter createAdapter() {
        // The field is set before registerViewTypes runs, because that method returns without
        // registering anything while adapter is null.
        adapter = new MultiTypeAdapter(mContext);
        registerViewTypes();

        return adapter;
    }

    private void registerViewTypes() {
        if (adapter == null) {
            return;
        }
        // Each view type is keyed by the code CodeUtils derives from its name, and each binder is
        // given this fragment.
        adapter.register(CodeUtils.getTypeCode("DYNAMIC_ARTICLE"), new ArticleItemDelegate(mContext, this, false));
        adapter.register(CodeUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicImageBinder(mContext, this, this, false));
        adapter.register(CodeUtils.getTypeCode("WENZHANG"), new ArticleBinder(getActivity(), this, false, false));
    }

    @Override
    public void onLoadMore() {
        // A call while a request is in flight, or before the adapter exists, only stops the
        // indicators, so the footer is reset.
        if (isLoading || adapter == null) {
            finishLoading();
            return;
        }

        isLoading = true;
        // Clearing isRefreshing makes onDataLoaded append this page.
        isRefreshing = false;
        // The local names are crossed: newstr holds the keyOldest value and is passed first, while
        // oldstr holds keyLatest and goes second. An empty setting becomes "0", so a first run
        // sends (0, 0); a stored value that is not a decimal long makes Long.parseLong throw.
        String oldstr = AppConfig2.getInstance().getValue(AppConfig2.getInstance().keyLatest);
        String newstr = AppConfig2.getInstance().getValue(AppConfig2.getInstance().keyOldest);
        if (TextUtils.isEmpty(newstr))
            newstr = "0";
        if (TextUtils.isEmpty(oldstr))
            oldstr = "0";
        presenter.loadData(Long.parseLong(newstr), Long.parseLong(oldstr));
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            finishLoading();
            return;
        }
        // A refresh sends the same cursor pair as load-more. Only isRefreshing, set here, changes
        // where the page is placed, and load-more is switched back on first.
        mRecyclerView.setLoadMore(true);
        isLoading = true;
        isRefreshing = true;
        String oldstr = AppConfig2.getInstance().getValue(AppConfig2.getInstance().keyLatest);
        String newstr = AppConfig2.getInstance().getValue(AppConfig2.getInstance().keyOldest);
        if (TextUtils.isEmpty(newstr))
            newstr = "0";
        if (TextUtils.isEmpty(oldstr))
            oldstr = "0";
        presenter.loadData(Long.parseLong(newstr), Long.parseLong(oldstr));
        // The theme header loads alongside the feed. The result list gets a name-only "全部主题" entry
        // at index 0 before SubjectManager shows it.
        themeLoader.fetchHomeThemes(new ThemeRepository.ThemeCallback<ThemeListBean>() {
            @Override
            public void onResult(ThemeListBean data, String errorMsg) {
                ThemeBean themeBean = new ThemeBean();
                themeBean.setName("全部主题");
                data.getData().add(0, themeBean);
                subjectManager.showThemes(data.getData());
            }
        });
    }

    public void scrollToTopAndRefresh() {
        // Scrolls first, then starts the widget's refresh and hides the empty panel; onDataLoaded
        // shows the panel again if the result is still empty.
        mRecyclerView.scrollToPosition(0);
        pullToRefreshRecyclerView.startRefreshing();
        ll_notada.setVisibility(View.GONE);
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop(boolean beRefreshOrPullDown) {
        mRecyclerView.scrollToPosition(0);
        // With true, the list scrolls to the top again inside scrollToTopAndRefresh and a refresh
        // starts; with false, it only scrolls.
        if (beRefreshOrPullDown) {
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    public void cacheArticles(List<NewsArticleBean> articles) {
        // Overwrites any earlier cache entry with the list serialized to JSON by fastjson.
        CacheUtils.putString(CacheUtils.KEY_ARTICLE_LIST, JSON.toJSONString(articles));
    }

    /**
     * 查看文章详情
     */
    public void openArticle(DynamicBean dynamicBean, int position) {
        // An item without a link only shows a toast. Otherwise the detail page gets page type 1,
        // the whole item, its position and Type "0".
        if (TextUtils.isEmpty(dynamicBean.getLinkUrl())) {
            ToastUtils.showToast("该文章无详情连接");
        } else {
            Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
            IntentUtils.putPageType(intent, 1);
            intent.putExtra("Dynamic", dynamicBean);
            intent.putExtra("position", position);
            intent.putExtra("Type", "0");
            startActivity(intent);
            IntentUtils.afterStart(getActivity());
        }
    }

    @Override
    @OnClick({R.id.ll_notada, R.id.tv_nodata})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_attention://关注
                // The listview_tp_first_index tag carries the position that adapter.getItem uses,
                // both here and in the default branch.
                int position = (int) view.getTag(R.id.listview_tp_first_index);
                DynamicBean dynamicBean = (DynamicBean) adapter.getItem(position);
                // The current status goes to the presenter, which computes the opposite one; items
                // change only when onThemeFollowResult reports success.
                presenter.followTheme(dynamicBean.getTheme().getThemeId(), dynamicBean.getTheme().getThemeCheckStatus());
                break;
            case R.id.tv_nodata:
            case R.id.ll_notada:
                // Tapping the empty panel or its text shows loading and starts a fresh refresh
                // from the top.
                showLoading();
                scrollToTopAndRefresh();
                break;
            default:
                // Clicks less than 1000 ms after the last accepted one are dropped without moving
                // lastClickTime. For example, after a click accepted at 4500, a click at 5000 is
                // ignored and one at 5600 goes through.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();
                int position_delete = (int) view.getTag(R.id.listview_tp_first_index);
                String deleteTag = (String) view.getTag(R.id.homepage_delete);
                if ("delete".equals(deleteTag)) {//点击删除
                    ToastUtils.showToast("删除逻辑");
                } else {//点击本体 跳转url
                    DynamicBean bean = (DynamicBean) adapter.getItem(position_delete);
                    if (bean != null) {
                        openArticle(bean, position_delete);
                        // After the article opens, ActPrefs records a flag under the item's id,
                        // turned into a string.
                        ActPrefs.getInstance().setFlag(bean.getId() + "", true);
                    }
                }
                break;
        }
    }

    /**
     * 结束刷新和加载更多
     */
    private void finishLoading() {
        // Called on every result and every dropped request, so it resets both the refresh spinner
        // and the load-more footer, whichever one was active.
        pullToRefreshRecyclerView.setRefreshing(false);
        mRecyclerView.resetFooter();
    }

    /**
     * 替换指定位置的数据
     */
    public void updateItem(DynamicBean dynamicBean, int listindex) {
        // The index is a data index, not an adapter position. It is ignored unless the item there
        // has the same id, because the change may come from the other tab's list.
        if (dynamicBean != null && listindex >= 0 && listindex < adapter.getItems().size() && dynamicBean.getId().equals(((DynamicBean) adapter.getItems().get(listindex)).getId())) {
            adapter.getItems().set(listindex, dynamicBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 图片点击回调
     */
    @Override
    public void onImageClick(int position, int wholeposition) {
        ArrayList<FkPhotosBean> photoSet = new ArrayList<>();

        // wholeposition counts the header, so one is subtracted to index the item list; position
        // is the tapped image within that item.
        DynamicBean item = (DynamicBean) adapter.getItems().get(wholeposition - 1);

        for (DynamicImage imageSet : item.getDynamicInfo().getImage()) {
            FkPhotosBean bean = new FkPhotosBean();
            // Each image prefers its large version, falls back to its own URL, and otherwise
            // becomes a blank 0 by 0 entry. Keeping one entry per image keeps position pointing at
            // the tapped image.
            if (imageSet.getLarge() != null && !TextUtils.isEmpty(imageSet.getLarge().getUrl())) {
                bean.setImage(imageSet.getLarge().getUrl());
                bean.setW(imageSet.getLarge().getGeo().getWidth());
                bean.setH(imageSet.getLarge().getGeo().getHeight());
            } else if (imageSet != null && !TextUtils.isEmpty(imageSet.getUrl())) {
                bean.setImage(imageSet.getUrl());
                bean.setW(imageSet.getGeo().getWidth());
                bean.setH(imageSet.getGeo().getHeight());
            } else {
                bean.setImage("");
                bean.setW(0);
                bean.setH(0);
            }
            photoSet.add(bean);
        }

        // The dialog is built once and reused, with its photos and index replaced on each tap.
        if (imageDialog == null) {
            imageDialog = new ImagePreviewDialog(mContext);
        }
        imageDialog.setPhotos(photoSet);
        imageDialog.setIndex(position);
        imageDialog.show();
    }

    /**
     * The list is cleared and the empty view shown only if there were items before; an empty list
     * is left as it is. The feed cursors start over, so the reload shows the newest page.
     */
    public void clearList() {
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyLatest, "0");
            AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyOldest, "0");
            ll_notada.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasData() {
        // True only when the adapter exists and holds at least one item; onResume and both status
        // updaters depend on it.
        return adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0;
    }

    /**
     * 取消收藏
     */
    public void resetFavorStatus(String dynamicId) {
        if (hasData()) {
            // Unlike updateThemeStatus, this loop stops at the first item with the id and
            // refreshes the list only if one was found.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                DynamicBean oldData = (DynamicBean) adapter.getItems().get(i);
                String oldDataId = oldData.getId();
                if (dynamicId.equals(oldDataId)) {
                    ((DynamicBean) adapter.getItems().get(i)).setFavorStatus("0");
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
