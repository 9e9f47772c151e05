/*
 * Shows the user's browsing history as a paged list with pull-to-refresh and load-more, backed by
 * HistoryPresenter. initViews creates the presenter, wires up the list and the empty-state views,
 * and asks for the first page. The presenter later answers through showDynamicList and
 * onDeleteResult. Refresh and load-more share the loading flag, so only one page request runs at a
 * time. The last DynamicBeanList received supplies the next cursor and the total count. A row
 * click either opens a detail screen or asks the presenter to delete. An image click opens a
 * preview dialog, and an optional MinePageListener is told the count for its tab title.
 */
package com.valralor.news.module.history;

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
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.module.homepage.adapter.ArticleBinder;
import com.valralor.news.module.homepage.adapter.ArticleItemDelegate;
import com.valralor.news.module.homepage.adapter.DynamicImageBinder;
import com.valralor.news.module.minepage.MinePageListener;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.ActPrefs;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.nineimage.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryFm extends Fork_BaseFm implements View.OnClickListener, HistoryContract.View2, OnRefreshListener, LoadRecyclerView.OnLoadMoreListener, NineGridlayout.NineGridListener
{
    
    private HistoryContract.Presenter presenter;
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
    public MultiTypeAdapter adapter;
    /**
     * Set before each page request and cleared when showDynamicList runs. While it is true,
     * refresh and load-more only stop their spinners instead of starting another request.
     */
    private boolean loading      = false;
    /**
     * Holds the last page that arrived non-null. Its next cursor drives onLoadMore, and its total
     * feeds the tab title, including after deletes.
     */
    private DynamicBeanList dynamicBeanList;
    private ImagePreviewDialog photoDialog;
    /**
     * Time of the last accepted click, which onClick uses to ignore taps closer together than 1000
     * ms.
     */
    private long               lastClickTime     = 0L;
    /**
     * Optional. Every use checks it for null, so the fragment works without a tab to update.
     */
    private MinePageListener   minePageListener;
    
    public void attachPresenter(HistoryContract.Presenter presenter)
    {
        setPresenter(presenter);
    }
    
    @Override
    public String getTitle()
    {
        return "";
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.collec_layout;
    }
    
    @Override
    public void initViews()
    {
        super.initViews();
        // The HistoryPresenter constructor also calls setPresenter on this view. onRefresh does
        // nothing while presenter is null, so the presenter must exist before onRefresh runs.
        setPresenter(new HistoryPresenter(this, getActivity()));
        init();
        onRefresh();
    }
    
    public void init()
    {
        pullToRefreshRecyclerView.setOnRefreshingListener(this);
        mRecyclerView.setOnLoadingMore(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadMore(true);
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        setNestedScrolling(false);
        // The empty-state panel starts out visible. It is hidden only once a loaded page leaves
        // the adapter non-empty.
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
        tv_nodata.setText("更多精彩内容等你来阅读");
    }
    
    /**
     * 展示历史数据
     *
     * @param dynamicBeanList
     */
    @Override
    public void showDynamicList(DynamicBeanList dynamicBeanList, String toast)
    {
        // A response ends either a refresh or a load-more, so the spinner and footer are reset
        // first, whichever one started the request.
        hideLoadingState();
        if (dynamicBeanList != null)
        {
            this.dynamicBeanList = dynamicBeanList;
        }
        loading = false;
        // A null page means the request or the response failed. With an empty list, the error
        // empty state and a count of zero are shown. Otherwise the rows stay and only the message
        // is toasted, if there is one.
        if (dynamicBeanList == null)
        {
            if (adapter.getItems() == null || adapter.getItems().size() == 0)
            {
                if (minePageListener != null)
                {
                    minePageListener.setTabTitle("阅读(" + 0 + ")", "1");
                }
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            }
            if (adapter.getItems() != null && adapter.getItems().size() > 0)
            {
                if (!TextUtils.isEmpty(toast)) { ToastUtils.showToast(toast); }
            }
        }
        else
        {
            // A page number of 1 means a refresh, so the old rows are replaced rather than
            // appended.
            if (dynamicBeanList.getPageNo() == 1)
            {
                adapter.clear();
            }
            adapter.addAll(dynamicBeanList.getData());
            if (adapter.getItems() != null && adapter.getItems().size() > 0)
            {
                ll_notada.setVisibility(View.GONE);
            }
            else
            {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_none_record);
                tv_nodata.setText("更多精彩内容等你来阅读");
                
            }
            adapter.notifyDataSetChanged();
            if (minePageListener != null)
            {
                minePageListener.setTabTitle("阅读(" + dynamicBeanList.getTotal() + ")", "1");
            }
            // A next cursor of 0 marks the last page, so load-more is switched off. The end footer
            // appears only when more than 5 items are listed: a final page of 20 items shows it,
            // but a page of 3 does not.
            if (dynamicBeanList.getNextCursor() == 0)
            {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null && adapter.getItems().size() > 5)
                {
                    mRecyclerView.showLoadEnd();
                }
            }
        }
        
    }
    
    @Override
    public void onDeleteResult(boolean success, int position)
    {
        if (success)
        {
            ToastUtils.showToast("删除成功");
            // position is the value that was given to deleteItem, so the row removed is the one
            // that was clicked when the request was sent.
            adapter.removeItem(position);
            if (adapter.getItems().size() == 0)
            {
                if (minePageListener != null)
                {
                    minePageListener.setTabTitle("阅读(" + 0 + ")", "1");
                }
                // With nothing left, the footer is hidden and the empty-state panel is shown. Its
                // image and text keep whatever was last set.
                mRecyclerView.hideFooter();
                ll_notada.setVisibility(View.VISIBLE);
            }
            else
            {
                if (minePageListener != null)
                {
                    // The cached total is decremented only here, when a listener is attached, and
                    // the new value goes to the tab title.
                    dynamicBeanList.setTotal(dynamicBeanList.getTotal() - 1);
                    minePageListener.setTabTitle("阅读(" + dynamicBeanList.getTotal() + ")", "1");
                }
                ll_notada.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
        else
        {
            ToastUtils.showToast("删除失败");
        }
    }
    
    private MultiTypeAdapter createAdapter()
    {
        // Assigns the field before registerItemBinders, which registers on that field and skips
        // registration if it is null.
        adapter = new MultiTypeAdapter(mContext);
        registerItemBinders();
        return adapter;
    }
    
    //注册Item类型
    private void registerItemBinders()
    {
        if (adapter != null)
        {
            // Each type code from CodeUtils is mapped to its delegate. This fragment is passed in
            // as a listener, and DynamicImageBinder receives it twice.
            adapter.register(CodeUtils.getTypeCode("DYNAMIC_ARTICLE"), new ArticleItemDelegate(mContext, this, true, false, true));
            adapter.register(CodeUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicImageBinder(mContext, this,this, true, false, true));
            adapter.register(CodeUtils.getTypeCode("WENZHANG"), new ArticleBinder(getActivity(), this, true, false, true));
        }
    }
    
    /**
     * 刷新数据
     */
    @Override
    public void onRefresh()
    {
        if (presenter != null)
        {
            // A refresh re-enables load-more, because an earlier last page may have turned it off,
            // and it always asks for page 1.
            if (!loading)
            {
                loading = true;
                mRecyclerView.setLoadMore(true);
                presenter.loadPage(1);
            }
            else
            {
                // A request is already running, so this pull only stops the spinner. The running
                // request's result still arrives in showDynamicList.
                hideLoadingState();
            }
        }
    }
    
    @Override
    public void onLoadMore()
    {
        if (!loading && adapter != null)
        {
            loading = true;
            // Uses the next cursor of the last page received, or 0 when no page has arrived yet.
            presenter.loadPage(dynamicBeanList != null ? dynamicBeanList.getNextCursor() : 0);
        }
        else
        {
            hideLoadingState();
        }
    }
    
    public void setPresenter(HistoryContract.Presenter presenter)
    {
        this.presenter = presenter;
    }
    
    public void hideLoadingState()
    {
        pullToRefreshRecyclerView.stopRefreshAndLoading();
        mRecyclerView.resetFooter();
    }
    
    public void refreshLoginState()
    {
        if (LoginManager.getInstance().isLogin()) { onRefresh(); }
        else { adapter.clear(); adapter.notifyDataSetChanged(); }
    }
    
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the history reloads each time the fragment returns while the
        // user is logged in. onRefresh skips the reload if a request is still pending.
        refreshLoginState();
    }
    
    @Override
    public void onClick(View v)
    {
        // Taps within 1000 ms of the last accepted one are ignored, which also keeps a delete from
        // being sent twice.
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        // The adapter position and the action are read from view tags. A tag of "delete" sends a
        // delete request, and any other value opens the detail screen.
        int        position = (int) v.getTag(R.id.listview_tp_first_index);
        String     type     = (String) v.getTag(R.id.homepage_delete);
        DynamicBean data     = (DynamicBean) adapter.getItem(position);
        if (data == null) return;
        if ("delete".equals(type))
        {
            presenter.deleteItem(data.getId(), position);
        }
        else
        {
            openDetail(data, position);
            // After the detail screen opens, a flag keyed by the item's id is set to true in
            // ActPrefs.
            ActPrefs.getInstance().setFlag(data.getId() + "", true);
        }
    }
    
    public void setNestedScrolling(boolean flag)
    {
        mRecyclerView.setNestedScrollingEnabled(flag);
    }
    
    public void openDetail(DynamicBean data, int position)
    {
        // Starts Fn_NomalActivity with page type 1 and the item as the "Dynamic" extra. The
        // "position" extra is set to -2 rather than to the row position.
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        intent.putExtra("Dynamic", data);
        intent.putExtra("position", -2);
        startActivity(intent);
        IntentUtils.afterStart(getActivity());
    }
    
    @Override
    public void onImageClick(int index, int position)
    {
        ArrayList<FkPhotosBean> fkPhotosBeans = new ArrayList<>();
        // The item is read at position - 1, so position here is one more than the adapter index.
        List<DynamicImage>      list          = ((DynamicBean) adapter.getItems().get(position - 1)).getDynamicInfo().getImage();
        for (DynamicImage dynamicImage : list)
        {
            FkPhotosBean floorImgsBean = new FkPhotosBean();
            // Each image uses its large URL and size when that URL is non-empty, and otherwise its
            // base URL and size.
            if (TextUtils.isEmpty(dynamicImage.getLarge().getUrl()))
            {
                floorImgsBean.setImage(dynamicImage.getUrl());
                floorImgsBean.setW(dynamicImage.getGeo().getWidth());
                floorImgsBean.setH(dynamicImage.getGeo().getHeight());
            }
            else
            {
                floorImgsBean.setImage(dynamicImage.getLarge().getUrl());
                floorImgsBean.setW(dynamicImage.getLarge().getGeo().getWidth());
                floorImgsBean.setH(dynamicImage.getLarge().getGeo().getHeight());
            }
            fkPhotosBeans.add(floorImgsBean);
        }
        // The dialog is created once and then reused. Each click replaces its photos and its start
        // index.
        if (photoDialog == null)
        {
            photoDialog = new ImagePreviewDialog(mContext);
        }
        photoDialog.setPhotos(fkPhotosBeans);
        photoDialog.setIndex(index);
        photoDialog.show();
    }
    
    public void setMinePageListener(MinePageListener minePageListener)
    {
        this.minePageListener = minePageListener;
    }
    
    /**
     * 回到顶部
     */
    public void scrollToTop()
    {
        mRecyclerView.scrollToPosition(0);
    }
}
