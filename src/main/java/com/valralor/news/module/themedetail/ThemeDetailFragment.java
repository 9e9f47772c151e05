/*
 * Shows one theme's detail screen: a header with the theme's info above a paged list of dynamics
 * in a RecyclerView. Loading runs as a fixed chain: initViews shows a loading state and asks the
 * presenter for the theme detail, then showThemeDetail binds the header and requests the first
 * dynamics page, then showDynamicList fills the list and decides whether load-more stays on. The
 * presenter and the theme id must be set before initViews runs, because it calls the presenter
 * with id right away. Taps on items and images open the dynamic detail screen or an image preview,
 * and each handler subtracts one from the adapter position to step past the header row.
 */
package com.valralor.news.module.themedetail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.bean.theme.ThemeDetail;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.module.themedetail.header.ThemeDetailHeader;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.RecyclerAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.nineimage.NineGridlayout;
import com.valralor.news.module.homepage.adapter.ArticleBinder;
import com.valralor.news.module.homepage.adapter.ArticleItemDelegate;
import com.valralor.news.module.homepage.adapter.DynamicImageBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：话题详情页
 */

public class ThemeDetailFragment extends Fork_BaseFm implements ThemeDetailContract.View2, OnLoadMoreListener, NineGridlayout.NineGridListener{

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.back_imageview)
    ImageView back;
    private ThemeDetailContract.Presenter presenter;//p层
    private ThemeDetailHeader headerView;//头部视图
    private String id;//话题id
    /**
     * Holds the dynamics from all loaded pages; index i here sits at adapter position i + 1
     * because the header takes position 0.
     */
    private List<DynamicBean> list = new ArrayList<>();
    /**
     * Page sent with the next dynamics request; it starts at 1 and advances only after a response
     * that reports more data.
     */
    private int page = 1; //页码
    private MultiTypeAdapter adapter;
    /**
     * Created on the first image click and reused after that.
     */
    private ImagePreviewDialog imagePreview;
    private ThemeDetail themeDetail;//话题头部

    /**
     * The presenter's constructor calls this, so creating a ThemeDetailPresenter with this
     * fragment is what supplies the presenter.
     */
    @Override
    public void setPresenter(ThemeDetailContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme_detail;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();
        initViews3();
        showLoading();
        // Starts the load chain with the id given to setId; the id is passed on as it stands.
        presenter.loadThemeDetail(id);
    }

    private void initViews3() {
        rl_top.setVisibility(View.GONE);
        //初始化布局
        headerView = new ThemeDetailHeader(getActivity());
        // Load-more starts off and is switched on only by showDynamicList once a page reports a
        // positive next cursor; pull-to-refresh stays off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // createAdapter inflates the header created above and assigns the adapter field, so it has
        // to run before setOnItemClickListener below.
        recyclerView.setAdapter(createAdapter());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        adapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The header sits at adapter position 0, so tapping the first dynamic gives
                // position 1, which maps to list index 0.
                int position = recyclerView.getChildAdapterPosition(view);
                DynamicBean bean= list.get(position -1);
                Intent intent=new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 1);
                intent.putExtra("Dynamic",bean);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so a login made on another screen takes effect on return: a
        // logged-in user gets no top bar.
        if (LoginManager.getInstance().isLogin()){
            hideTopBar();
        }else {
            showTopBar();
        }
    }

    @Override
    public void showTopBar() {
        super.showTopBar();
    }

    @Override
    public void hideTopBar() {
        super.hideTopBar();
    }

    public void bindPresenter(ThemeDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void showThemeDetail(ThemeDetail themeDetail) {
        headerView.bindData(themeDetail);
        // The dynamics list is requested only after the header data arrives, so it is never loaded
        // unless the theme detail loads.
        presenter.loadDynamicList(id, page);
    }

    @Override
    public void showDynamicList(DynamicBeanList dynamics) {
        hideLoading2();
        // On page 1 both the list and the adapter are cleared before appending; later pages append
        // to what is already there.
        if (page == 1){
            list.clear();
            adapter.clear();
        }
        list.addAll(dynamics.getData());
        // The adapter gets the same list object that accumulates pages.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        // Stops any load-more spinner before deciding whether another page exists.
        swipeToLoadLayout.setLoadingMore(false);
        // Example: page 1 comes back with nextCursor 20, so load-more is enabled and page becomes
        // 2, which the next onLoadMore sends; a nextCursor of 0 or less turns load-more off and
        // leaves page unchanged.
        if(dynamics.getNextCursor()>0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            page ++;
        }else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    /**
     * 初始化adapter
     */
    public MultiTypeAdapter createAdapter(){
        // The adapter is built once and kept, but each call registers the three item types again
        // and adds the header view again.
        if (adapter == null){
            adapter = new MultiTypeAdapter(getActivity());
        }
        adapter.register(CodeUtils.getTypeCode("DYNAMIC_ARTICLE"), new ArticleItemDelegate(mContext, null,false,false,true));
        // This fragment is passed to the image binder as its NineGridListener, so image taps in
        // those rows reach onImageClick.
        adapter.register(CodeUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicImageBinder(mContext,  null,this,false,false,true));
        adapter.register(CodeUtils.getTypeCode("WENZHANG"), new ArticleBinder(getActivity(),null,false,false,true));
        adapter.addHeaderView(headerView.getView());
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // Requests the page number that showDynamicList advanced to after the previous response.
        presenter.loadDynamicList(id, page);
    }

    @Override
    public void onImageClick(int index, int position) {
        ArrayList<FkPhotosBean> list = new ArrayList<>();
        // position is an adapter position, so subtracting one skips the header; the item there is
        // cast to DynamicBean.
        for (DynamicImage i : ((DynamicBean) adapter.getItems().get(position - 1)).getDynamicInfo().getImage()) {
            FkPhotosBean bean = new FkPhotosBean();
            // Each image takes its large variant's URL and size first, then the base URL and size,
            // and otherwise an empty URL with 0 by 0, so every image keeps its slot and index
            // still points at the tapped photo.
            if (i.getLarge() != null && !TextUtils.isEmpty(i.getLarge().getUrl())) {
                bean.setImage(i.getLarge().getUrl());
                bean.setW(i.getLarge().getGeo().getWidth());
                bean.setH(i.getLarge().getGeo().getHeight());
            }else {
                if (i != null && !TextUtils.isEmpty(i.getUrl())){
                    bean.setImage(i.getUrl());
                    bean.setW(i.getGeo().getWidth());
                    bean.setH(i.getGeo().getHeight());
                }else {
                    bean.setImage("");
                    bean.setW(0);
                    bean.setH(0);
                }
            }
            list.add(bean);
        }
        if (imagePreview == null) {
            imagePreview = new ImagePreviewDialog(mContext);
        }
        imagePreview.setPhotos(list);
        // index selects the photo the preview opens on.
        imagePreview.setIndex(index);
        imagePreview.show();
    }

    /**
     * Opens the same detail screen as an item tap, with the extra "position" value added.
     */
    public void openDynamicDetail(DynamicBean dynamic, int index) {
        Intent intent = new  Intent(getActivity(), Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        intent.putExtra("Dynamic",dynamic);
        intent.putExtra("position", index);
        startActivity(intent);
        IntentUtils.afterStart(getActivity());
    }
}
