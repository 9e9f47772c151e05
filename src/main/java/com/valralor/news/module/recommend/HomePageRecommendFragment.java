package com.valralor.news.module.recommend;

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
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.module.homepage.adapter.ArticleBinder;
import com.valralor.news.module.homepage.adapter.ArticleItemDelegate;
import com.valralor.news.module.homepage.adapter.DynamicImageBinder;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.ActPrefs;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoadingHelper;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.nineimage.NineGridlayout;

import java.util.ArrayList;

/**
 * Shows a paged, pull-to-refresh list of dynamics and is the view side of RecommendContract.
 * Pulling down calls presenter.loadDynamics(1), and reaching the end requests the last page's next
 * cursor. Both set loadingMore and onDataLoaded clears it, so only one request runs at a time. A
 * page-1 result replaces the adapter's contents, later pages append, and the empty or error layout
 * appears whenever the adapter ends up empty. Item and image events come back through this
 * fragment, which it hands to the item binders, and updateItem, unfavorItem and onThemeChecked
 * patch items already in the list.
 */
public class HomePageRecommendFragment extends Fork_BaseFm implements View.OnClickListener, RecommendContract.View2, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener {

    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.tv_show)
    public TextView tv_show;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    private LoadingHelper refreshHelper;
    private RecommendContract.Presenter presenter;
    /**
     * Last non-null page received; its next cursor is the argument of the next load-more request.
     */
    private DynamicBeanList dynamicList;
    /**
     * Time of the last accepted item click, used to drop item clicks that come within 1000 ms of
     * it.
     */
    private long lastClickTime = 0L;
    /**
     * True while a refresh or load-more request is outstanding; set by onRefresh and onLoadMore,
     * cleared in onDataLoaded.
     */
    private boolean loadingMore = false;

    private Context mContext;
    private MultiTypeAdapter adapter;
    /**
     * Created on the first image click and reused after that.
     */
    private ImagePreviewDialog photoDialog;

    public void attachPresenter(RecommendContract.Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommendhomepage;
    }

    @Override
    public String getTitle() {
        return "首页";
    }


    /**
     * Reloads only when the list is empty, so coming back to a filled list keeps its contents and
     * scroll position.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hasData()) {
            refreshData();
        }
    }

    /**
     * onRefresh does nothing while presenter is null, so the presenter is set before refreshData
     * runs.
     */
    @Override
    public void initViews() {
        super.initViews();
        mContext = getActivity();
        setPresenter(new RecommendPresenter(this, mContext));
        initView();
        refreshData();
    }

    //--------------------------------------view层------------------------------------------------

    @Override
    public void initView(){
        // Registers this fragment for both pull-down refresh and end-of-list loading before the
        // adapter is attached.
        refreshHelper = new LoadingHelper();
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);

        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layout);
        // Load-more starts enabled; onDataLoaded turns it off at the last page and onRefresh turns
        // it back on.
        mRecyclerView.setLoadMore(true);

        LinearLayoutManager layout2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layout2);
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        // The empty state starts hidden and preset to the no-follows image and text; a failed load
        // swaps in the error image.
        ll_notada.setVisibility(View.GONE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("目前还没有关注的主题呦\n关注他们，随时了解有趣动态");
    }

    //loadDynamics一页数据的回调
    @Override
    public void onDataLoaded(DynamicBeanList data, String msg) {
        // Indicators and loadingMore are reset first, whatever the outcome, so a failed request
        // does not block the next refresh or load-more.
        hideLoading2();
        finishLoading();
        loadingMore = false;
        // Null data means failure. With an empty list, the error state appears and no toast is
        // shown. With items already shown, the list stays and a non-empty message is toasted.
        if (data == null) {
            if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            } else {
                ll_notada.setVisibility(View.GONE);
            }
            if (adapter.getItems() != null && adapter.getItems().size() > 0 && !TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        } else {
            if (data != null) {
                dynamicList = data;
            }
            if (data != null && data.getData() != null) {
                // Page 1 comes from a refresh, so old items are cleared first; for example, a
                // 20-item page 1 leaves exactly 20 rows, and page 2 then brings the list to 40.
                if (data.getPageNo() == 1 && data.getData() != null) {
                    adapter.clear();
                }

                adapter.addAll(data.getData());
                //如果有数据就隐藏为空展示
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                    tv_nodata.setText("目前还没有关注的主题呦\n关注他们，随时了解有趣动态");
                }
                // Notified after both the clear and the add, so one refresh covers a replaced
                // list.
                adapter.notifyDataSetChanged();
            } else {
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    ll_notada.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                } else {
                    ll_notada.setVisibility(View.VISIBLE);
                }
            }
            // A next cursor of 0 marks the last page, so load-more is switched off. The end footer
            // appears only when more than 5 items are listed, so a short list shows no end marker.
            if( data.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if(adapter.getItems() != null && adapter.getItems().size() > 5){
                    mRecyclerView.showLoadEnd();
                }
            }
        }
    }

    //主题选择的回调-界面展现
    @Override
    public void onThemeChecked(boolean isSuccess, String themeId, String status) {
        // Only a successful toggle changes anything. The loop does not stop at the first match, so
        // every listed dynamic of that theme gets the new status.
        if (isSuccess) {
            if (!hasData()) {
                return;
            }
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (themeId.equals(((DynamicBean) adapter.getItems().get(i)).getTheme().getThemeId())) {
                    ((DynamicBean) adapter.getItems().get(i)).getTheme().setThemeCheckStatus(status);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void  setPresenter(RecommendContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Assigns the field before registering because initAdapterTypes works on the field and skips
     * registration when it is null.
     */
    public MultiTypeAdapter createAdapter() {
        adapter = new MultiTypeAdapter(mContext);
        initAdapterTypes();
        return adapter;
    }

    private void initAdapterTypes() {
        if (adapter != null) {
            // Each binder is registered under the code CodeUtils returns for its type string, and
            // each receives this fragment so item events come back here.
            adapter.register(CodeUtils.getTypeCode("DYNAMIC_ARTICLE"), //文章样式
                    new ArticleItemDelegate(mContext, this, false,
                            false,true));
            adapter.register(CodeUtils.getTypeCode("DYNAMIC_IMAGE"), //图文动态样式
                    new DynamicImageBinder(mContext, this,this, false,
                            false,true));
            adapter.register(CodeUtils.getTypeCode("WENZHANG"), //文章头条
                    new ArticleBinder(getActivity(), this, false,false,true));
        }
    }

    @Override
    public void onLoadMore() {
        // While another request runs, the footer is just reset and nothing is sent. Otherwise the
        // last page's next cursor is requested, or 0 when no page has arrived yet.
        if(loadingMore || adapter == null){
            finishLoading();
        } else {
            loadingMore = true;
            presenter.loadDynamics(dynamicList != null? dynamicList.getNextCursor() : 0);
        }

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Uses the same one-at-a-time guard as load-more. A refresh also re-enables load-more,
        // which an earlier last page may have switched off.
        if (presenter != null){
            if(!loadingMore){
                loadingMore = true;
                presenter.loadDynamics(1);
                mRecyclerView.setLoadMore(true);
            }else {
                finishLoading();
            }
        }
    }

    /**
     * Sends no request itself; it scrolls to the top and starts the refresh view, which reports
     * back through onRefresh.
     */
    public void refreshData() {
        mRecyclerView.scrollToPosition(0);
        pullToRefreshRecyclerView.startRefreshing();
    }

    /**
     * With isRefresh false this only scrolls to the top.
     */
    public void reset(boolean isRefresh) {
        mRecyclerView.scrollToPosition(0);
        if (isRefresh) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter makes any later onRefresh a no-op.
        presenter = null;
    }

    /**
     * The adapter index travels with the item; updateItem checks such an index against the item id
     * before replacing anything.
     */
    public void openDetail(DynamicBean data, int position) {
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        intent.putExtra("Dynamic", data);
        intent.putExtra("position", position);
        intent.putExtra("Type","1");
        startActivity(intent);
        IntentUtils.afterStart(getActivity());
    }

    @Override
    @OnClick({ R.id.tv_nodata ,R.id.ll_notada})
    public void onClick(View v) {
        // The empty-state layout and its text both retry the load. Every other view reaching here
        // is an item row carrying its adapter index under listview_tp_first_index.
        switch (v.getId()) {
            case R.id.ll_notada:
            case R.id.tv_nodata:
                showLoading();
                this.refreshData();
                break;
            default:
                // The timestamp is updated only for accepted clicks, so a steady stream of taps
                // still gets one through each second.
                if (System.currentTimeMillis() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = System.currentTimeMillis();
                int index = ((Integer) v.getTag(R.id.listview_tp_first_index)).intValue();
                // A row tagged "delete" under homepage_delete only shows a toast and opens
                // nothing.
                String position = (String)v.getTag(R.id.homepage_delete);
                if("delete".equals(position)){
                    ToastUtils.showToast("删除逻辑");
                    break;
                }

                DynamicBean data = (DynamicBean) adapter.getItem(index);
                if (data != null){
                    openDetail(data, index);
                    // Records a true flag under the item's id, after the detail screen has been
                    // started.
                    ActPrefs.getInstance().setFlag(data.getId() + "", true);
                }
                break;
        }
    }

    /**
     * Stops both the pull-down header and the load-more footer indicators.
     */
    private void finishLoading() {
        pullToRefreshRecyclerView.setRefreshing(false);
        this.mRecyclerView.resetFooter();
    }

    public void updateItem(DynamicBean itemBeen, int index) {
        // Only the same item at that index is replaced; the change may come from the other tab's list.
        if (itemBeen == null || index < 0 || index >= adapter.getItems().size() || !itemBeen.getId().equals(((DynamicBean) adapter.getItems().get(index)).getId())) return;
        // set keeps the list size, so rows do not shift and one notify redraws the replaced item.
        adapter.getItems().set(index,itemBeen);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick(int position, int itemPosition) {
        // itemPosition is one greater than the adapter index; for example, itemPosition 3 reads
        // item 2.
        ArrayList<FkPhotosBean> data = new ArrayList<>();
        for (DynamicImage photo : ((DynamicBean) adapter.getItems().get(itemPosition - 1)).getDynamicInfo().getImage()) {
            FkPhotosBean info = new FkPhotosBean();
            // Each image uses its large version and size when there is one, else its plain URL and
            // size. An image with neither still adds an empty 0×0 entry, so the list keeps one
            // entry per image and position still points at the tapped one.
            if (photo.getLarge() != null && !TextUtils.isEmpty(photo.getLarge().getUrl())) {
                info.setImage(photo.getLarge().getUrl());
                info.setW(photo.getLarge().getGeo().getWidth());
                info.setH(photo.getLarge().getGeo().getHeight());
            } else if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
                info.setImage("");
                info.setW(0);
                info.setH(0);
            } else {
                info.setImage(photo.getUrl());
                info.setW(photo.getGeo().getWidth());
                info.setH(photo.getGeo().getHeight());
            }
            data.add(info);
        }

        // Built once and reused; each show replaces its photos and start index.
        if (photoDialog == null) {
            photoDialog = new ImagePreviewDialog(mContext);
        }
        photoDialog.setPhotos(data);
        photoDialog.setIndex(position);
        photoDialog.show();
    }

    /**
     * Acts only when items exist: shows the empty layout and clears the list. On an already empty
     * list the empty layout's state is left as it is.
     */
    public void clearData() {
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            ll_notada.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasData() {
        return adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0;
    }

    //取消收藏
    public void unfavorItem(String id) {

        if (!hasData()){
            return;
        }
        // Only the first item with a matching id is set to "0"; the method returns there, so later
        // duplicates keep their status.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (id.equals(((DynamicBean) adapter.getItems().get(i)).getId())) {
                ((DynamicBean) adapter.getItems().get(i)).setFavorStatus("0");
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

}
