/*
 * Paged list of collected dynamics shown in a pull-to-refresh recycler view and driven by
 * CollectPresenter. initViews creates the presenter, builds the adapter and requests page 1. The
 * presenter answers through showList with a page, or with null and a message. The isLoading flag
 * stops requests from overlapping, and the data field keeps the last page so later loads know the
 * next cursor and the total. Item clicks either open a detail screen or ask the presenter to
 * delete the item. onDeleteResult removes the row, updates the count in the optional
 * MinePageListener tab title and posts an EventBus event.
 */
package com.valralor.news.module.collect;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.homepage.adapter.ArticleBinder;
import com.valralor.news.module.homepage.adapter.ArticleItemDelegate;
import com.valralor.news.module.homepage.adapter.DynamicImageBinder;
import com.valralor.news.module.minepage.MinePageListener;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.ActPrefs;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.nineimage.NineGridlayout;
import com.valralor.news.view.SkinHelper;

import java.util.ArrayList;

public class CollecFm extends Fork_BaseFm implements View.OnClickListener, CollectContract.View2, LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener {

    /**
     * Public so that CollecFmUnbinder can assign these views by id and later set them back to
     * null.
     */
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
     * Created on the first image click and reused for every later preview.
     */
    private ImagePreviewDialog imageViewer;
    public MultiTypeAdapter adapter;
    private SkinHelper loadingDialog2;
    /**
     * Set to true when a page request starts and cleared only in showList, so refreshData and
     * onLoadMore skip new requests while one is running.
     */
    private boolean isLoading = false;
    private CollectContract.Presenter presenter;
    /**
     * Last non-null page received, which supplies the next cursor for onLoadMore and the total for
     * the tab title; a failed load keeps the previous page.
     */
    private DynamicBeanList data;
    /**
     * Optional; every tab-title update is skipped while it is null.
     */
    private MinePageListener minePageView;
    /**
     * Time of the last accepted click, used by onClick for a one-second debounce.
     */
    private long lastClickTime = 0;

    /**
     * The argument must be a CollectContract.Presenter, or the cast throws ClassCastException.
     */
    public void bindPresenter(Object presenter) {
        setPresenter((CollectContract.Presenter) presenter);
    }
    @Override
    public String getTitle() {
        return "";
    }


    @Override
    public int getLayoutId() {
        return R.layout.collec_layout;
    }

    /**
     * Order matters: refreshData does nothing while presenter is null, and init must build the
     * adapter and recycler before a page can arrive. CollectPresenter's constructor already calls
     * setPresenter on this view, so the outer call assigns the same object a second time.
     */
    @Override
    public void initViews() {
        super.initViews();
        setPresenter(new CollectPresenter(this, getActivity()));
        init();
        refreshData();
    }

    @Override
    public void init() {
        loadingDialog2 = SkinHelper.getInstance(mContext);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMore(true);
        // createAdapter also assigns the field itself, so this assignment stores the same
        // instance.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        setNestedScroll(false);

        // The empty-state view is visible from the start and is hidden only when showList finds
        // items in the adapter.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("看到不错的内容记得点收藏");


    }

    @Override
    public void showList(DynamicBeanList data, String mess) {
        finishRefreshing();
        if (null != data) {
            this.data = data;
        }
        isLoading = false;

        // A null page means the load failed or returned no data. With an empty list the count
        // becomes 0, and the error image replaces the placeholder only when the network is
        // unavailable. With items already shown, the message is shown as a toast and the list is
        // left as it is.
        if (data == null) {
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                if (null != minePageView) {
                    minePageView.setTabTitle("收藏(" + 0 + ")", "0");
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ll_notada.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                    tv_nodata.setText("网络跟着你的bug私奔了");
                }

            }
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                if (!TextUtils.isEmpty(mess)) {
                    ToastUtils.showToast(mess);
                }
            }
        } else {
            // Page 1 replaces the list. For example, a pull-to-refresh after 40 items have loaded
            // clears them and then adds the new first page.
            if (data.getPageNo() == 1 && data.getData() != null) {
                adapter.clear();
            }
            adapter.addAll(data.getData());
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                ll_notada.setVisibility(View.GONE);
            } else {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                tv_nodata.setText("看到不错的内容记得点收藏");
            }
            adapter.notifyDataSetChanged();

            if (null != minePageView) {
                minePageView.setTabTitle("收藏(" + data.getTotal() + ")", "0");
            }
            // A next cursor of 0 turns off load-more. The end footer appears only above 5 items,
            // so a 3-item list shows no footer.
            if (data.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null && adapter.getItems().size() > 5) {
                    mRecyclerView.showLoadEnd();
                }

            }
        }
    }

    @Override
    public void onDeleteResult(boolean success, int index) {
        if (success) {
            ToastUtils.showToast("删除成功");

            // The id is read before removeItem because the row no longer exists afterwards; it is
            // sent with the EventBus message.
            String id = ((DynamicBean) adapter.getItems().get(index)).getId();
            adapter.removeItem(index);
            if (adapter.getItems().size() == 0) {
                if (null != minePageView) {
                    minePageView.setTabTitle("收藏(" + 0 + ")", "0");
                }
                mRecyclerView.hideFooter();
                ll_notada.setVisibility(View.VISIBLE);
            } else {
                // The stored total is decremented only while a MinePageListener is attached.
                if (null != minePageView) {
                    data.setTotal(data.getTotal() - 1);
                    minePageView.setTabTitle("收藏(" + data.getTotal() + ")", "0");
                }
                ll_notada.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // notify listeners that this item was removed
            EventBus.getDefault().post(new MessageEvent("EVENT_UPDATEDYNAMIC", id));
        } else {
            ToastUtils.showToast("删除失败");
        }

    }

    /**
     * Assigns the field before registerItemTypes is called, because that method reads the field
     * and registers nothing when it is null.
     */
    private MultiTypeAdapter createAdapter() {
        adapter = new MultiTypeAdapter(mContext);
        registerItemTypes();
        return adapter;
    }

    /**
     * Item types are keyed by CodeUtils codes, with this fragment as the click listener.
     * DynamicImageBinder also receives it as the nine-grid listener, so image taps reach
     * onImageClick.
     */
    private void registerItemTypes() {
        if (adapter != null) {
            adapter.register(CodeUtils.getTypeCode("DYNAMIC_ARTICLE"), new ArticleItemDelegate(mContext, this, true,true, true));
            adapter.register(CodeUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicImageBinder(mContext, this, this, true,true, true));
            adapter.register(CodeUtils.getTypeCode("WENZHANG"), new ArticleBinder(getActivity(), this, true,true, true));
        }
    }

    /**
     * Does nothing until a presenter exists. While a load is running it only stops the indicators.
     * Otherwise it re-enables load-more, which a final page may have turned off.
     */
    public void refreshData() {
        if (presenter != null){
            if (!isLoading) {
                isLoading = true;
                presenter.loadPage(1);
                mRecyclerView.setLoadMore(true);
            }else {
                finishRefreshing();
            }
        }
    }

    /**
     * Requests the page at the stored next cursor, or at 0 when no page has arrived yet.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading && adapter != null) {
            isLoading = true;
            presenter.loadPage(data != null ? data.getNextCursor() : 0);
        } else {
            finishRefreshing();
        }
    }

    public void setPresenter(CollectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called on every path that ends a load, so the pull spinner and the list footer are always
     * reset together.
     */
    public void finishRefreshing() {
        pullToRefreshRecyclerView.stopRefreshAndLoading();
        mRecyclerView.resetFooter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }

        lastClickTime = System.currentTimeMillis();


        Integer index = (Integer) v.getTag(R.id.listview_tp_first_index);
        String delte = (String) v.getTag(R.id.homepage_delete);
        DynamicBean dynamic = (DynamicBean) adapter.getItem(index);
        if (null != dynamic) {
            if ("delete".equals(delte)) {
                presenter.deleteDynamic(dynamic.getId(),index);
            } else {
                openDetail(dynamic, index);
                ActPrefs.getInstance().setFlag(dynamic.getId() + "", true);
            }

        }

    }

    public void setNestedScroll(boolean flag) {
        mRecyclerView.setNestedScrollingEnabled(flag);
    }

    /**
     * Opens Fn_NomalActivity with page type 1, the dynamic itself and a position extra of -2; the
     * index argument is not read.
     */
    public void openDetail(DynamicBean dynamic, int index) {
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        intent.putExtra("Dynamic", dynamic);
        intent.putExtra("position", -2);
        startActivity(intent);
        IntentUtils.afterStart(getActivity());

    }

    /**
     * position selects which image the preview opens on. index is one past the adapter position,
     * so index 1 reads item 0. Each image uses its large version and that version's size when the
     * large URL is non-empty, and otherwise the base URL and size.
     */
    @Override
    public void onImageClick(int position, int index) {
        ArrayList<FkPhotosBean> photos = new ArrayList<>();
        FkPhotosBean p;
        for (DynamicImage d : ((DynamicBean) adapter.getItems().get(index - 1)).getDynamicInfo().getImage()) {
            p = new FkPhotosBean();
            if (TextUtils.isEmpty(d.getLarge().getUrl())) {
                p.setImage(d.getUrl());
                p.setW(d.getGeo().getWidth());
                p.setH(d.getGeo().getHeight());
            } else {
                p.setImage(d.getLarge().getUrl());
                p.setW(d.getLarge().getGeo().getWidth());
                p.setH(d.getLarge().getGeo().getHeight());
            }
            photos.add(p);
        }
        if (imageViewer == null)
            imageViewer = new ImagePreviewDialog(mContext);
        imageViewer.setPhotos(photos);
        imageViewer.setIndex(position);
        imageViewer.show();
    }

    public void setMinePageView(MinePageListener minePageView) {
        this.minePageView = minePageView;
    }
    /**
     * Jumps straight to the first row without animating.
     */
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }
}
