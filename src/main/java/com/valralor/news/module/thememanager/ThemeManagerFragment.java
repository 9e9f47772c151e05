/*
 * Shows the theme square screen: a banner, a horizontal list of hot themes and a four-column grid
 * of all themes, each list inside a container that is hidden when its list is empty. initViews
 * sets up both lists and the banner and then asks the presenter to load. onResume loads again for
 * a logged-in user, and a result carrying REQUEST_CODE loads once more. The presenter must be set
 * through setPresenter or attachPresenter before initViews runs, because loadData is called on it
 * directly. Loaded data arrives in showThemes, which swaps the adapter data and shows or hides
 * each section.
 */
package com.valralor.news.module.thememanager;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.bean.theme.ThemeSquareListBean;
import com.valralor.news.module.thememanager.adapter.AllThemeAdapter;
import com.valralor.news.module.thememanager.adapter.HotThemeAdapter;
import com.valralor.news.recycleview.HorizontalLayoutManager;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.SpanGridLayoutManager;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.ViewPagerRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题广场
 */

public class ThemeManagerFragment extends Fork_BaseFm implements ThemeManagerContract.View2 {

    @BindView(R.id.hot_theme)
    ViewPagerRecyclerView hotTheme;
    @BindView(R.id.all_theme)
    RecyclerView allTheme;

    @BindView(R.id.tehme_maneger_banner)
    SimpleDraweeView banner;
    @BindView(R.id.ll_hot_theme)
    LinearLayout ll_hot_theme;
    @BindView(R.id.ll_more_theme)
    LinearLayout ll_more_theme;

    /**
     * Each list keeps the last non-empty list received in showThemes, because a missing or empty
     * response leaves the field unchanged.
     */
    private List<ThemeBean> hotThemes = new ArrayList<>();
    private List<ThemeBean> allThemes = new ArrayList<>();
    private MultiTypeAdapter hotThemeAdapter;
    private MultiTypeAdapter allThemeAdapter;

    // request code used when opening a theme page; results trigger a reload
    public final static int REQUEST_CODE = 1;
    /**
     * initViews, onResume and onActivityResult all dereference this without a null check.
     */
    private ThemeManagerContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme_manager;
    }

    @Override
    public void initViews() {
        super.initViews();
        initThemeViews();
        // The first load ignores login state, whereas onResume reloads only for a logged-in user.
        presenter.loadData();
    }

    public void attachPresenter(Object presenter) {
        // The cast is unchecked, so any other argument type throws ClassCastException.
        setPresenter((ThemeManagerContract.Presenter) presenter);
    }

    @Override
    public String getTitle() {
        return getString(R.string.theme_manager_title);
    }

    private void initThemeViews() {

        LinearLayoutManager layoutManager = new HorizontalLayoutManager(getActivity());
        // The orientation is set explicitly so the hot themes lay out side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotTheme.setLayoutManager(layoutManager);
        hotTheme.setAdapter(getHotThemeAdapter());

        // The second argument is the span count, so themes fill four per row; for example, 10
        // themes take three rows.
        SpanGridLayoutManager allThemeLayoutManager = new SpanGridLayoutManager(getActivity(), 4);
        allTheme.setLayoutManager(allThemeLayoutManager);
        allTheme.setAdapter(getAllThemeAdapter());
        allTheme.setHasFixedSize(true);
        // With nested scrolling off, the grid does not dispatch nested scroll events to a
        // scrolling parent.
        allTheme.setNestedScrollingEnabled(false);
        // This local banner stays in place until showThemes receives a non-empty banner URL.
        ImageLoader.getInstance().loadResource(banner, R.mipmap.theme_squere_banner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A guest gets a login hint toast instead of a reload, although the load started from
        // initViews has already run.
        if (LoginManager.getInstance().isLogin()) {
            presenter.loadData();
        } else {
            ToastUtils.showToastRes(R.string.mine_login_tips);
        }
    }

    /**
     * Lazily creates the adapter, but adds a new HotThemeAdapter delegate on every call, so it
     * should be called only once, from initThemeViews.
     */
    private MultiTypeAdapter getHotThemeAdapter() {
        if (hotThemeAdapter == null) {
            hotThemeAdapter = new MultiTypeAdapter(getActivity());
        }
        hotThemeAdapter.register(new HotThemeAdapter(getActivity()));
        return hotThemeAdapter;
    }

    /**
     * Follows the same lazy pattern as getHotThemeAdapter, but with an AllThemeAdapter delegate.
     */
    private MultiTypeAdapter getAllThemeAdapter() {
        if (allThemeAdapter == null) {
            allThemeAdapter = new MultiTypeAdapter(getActivity());
        }
        allThemeAdapter.register(new AllThemeAdapter(getActivity()));
        return allThemeAdapter;
    }

    public void setPresenter(ThemeManagerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showThemes(ThemeSquareListBean themeSquareListBean) {
        hideLoading2();
        ThemeListBean hots = themeSquareListBean.getHots();
        ThemeListBean themeList = themeSquareListBean.getThemeList();
        // Each section is hidden on its own. For example, hots with a data list of size 0 hides
        // ll_hot_theme while the grid can still show.
        if (hots == null || hots.getData() == null || hots.getData().size() == 0) {
            ll_hot_theme.setVisibility(View.GONE);
        } else {
            hotThemes = hots.getData();
            hotThemeAdapter.setData(hotThemes);
            // The whole list is redrawn because the data is replaced as a whole rather than item
            // by item.
            hotThemeAdapter.notifyDataSetChanged();
            ll_hot_theme.setVisibility(View.VISIBLE);
        }

        if (themeList == null || themeList.getData() == null || themeList.getData().size() == 0) {
            ll_more_theme.setVisibility(View.GONE);
        } else {
            allThemes = themeList.getData();
            allThemeAdapter.setData(allThemes);
            allThemeAdapter.notifyDataSetChanged();
            ll_more_theme.setVisibility(View.VISIBLE);
        }
        // The remote banner replaces the local image only when a URL is present, and the same
        // local resource is passed along with it.
        if (!TextUtils.isEmpty(themeSquareListBean.getBannerUrl()))
            ImageLoader.getInstance().loadImage(banner, themeSquareListBean.getBannerUrl(), R.mipmap.theme_squere_banner);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this request code triggers a reload, whatever resultCode is.
        if (requestCode == REQUEST_CODE) {
            presenter.loadData();
        }
    }
}
