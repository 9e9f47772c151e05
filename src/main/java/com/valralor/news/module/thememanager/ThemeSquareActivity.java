/*
 * A horizontal tab strip of theme types sits above a ViewPager with one ThemeListFragment per
 * type, and the two are kept in step in both directions. onCreate binds the views, creates the
 * presenter and asks it for theme types. onThemeTypesLoaded then fills the tabs, builds the pages
 * and shows the first type. Tab taps and page swipes both go through selectTab and updateTheme,
 * which track the selected index, move the status flag between tab items and recolor the header
 * from the chosen type, while sticky EventBus messages are passed on to every page.
 */
package com.valralor.news.module.thememanager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valralor.news.R;
import com.valralor.news.bean.theme.ThemeTypeBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.thememanager.adapter.ThemeTypeItemProvider;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.RecyclerItemListeners;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.view.viewpager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeSquareActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        ThemeTypeItemProvider.OnOffsetChangedListener, ThemeSquareContract.LoginCodeView {



    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.iv_top_left)
    ImageView leftBack;
    @BindView(R.id.theme_pager)
    ViewPager themePager;
    @BindView(R.id.tehme_tab)
    RecyclerView themeType;
    @BindView(R.id.theme_type_title)
    TextView themetypeTitle;
    @BindView(R.id.theme_type_spec)
    TextView spec;
    @BindView(R.id.spec_left_view)
    View specleftView;
    @BindView(R.id.title_left_view)
    View titleleftView;

    private MultiTypeAdapter adapter;

    /**
     * Index of the tab whose ThemeTypeBean has status 1; it starts at 0 to match
     * onThemeTypesLoaded marking the first type.
     */
    private int selectedIndex = 0;

    private ThemeSquareContract.LoginCodePresenter presenter;

    private FragmentPagerAdapter pagerAdapter;
    private List<ThemeTypeBean> themeTypes = new ArrayList<>();

    /**
     * One ThemeListFragment per theme type, in the same order as themeTypes and the tab adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public void attachPresenter(Object presenter) {
        setPresenter((ThemeSquareContract.LoginCodePresenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_square_fragment);
        // Registered here and unregistered in onDestroy; because the subscriber is sticky, it also
        // gets the last posted MessageEvent right after registering.
        EventBus.getDefault().register(this);

        // Binding must follow setContentView so the @BindView fields can find their views.
        ButterKnife.bind(this);
        new ThemeSquarePresenterImpl(this);
        // initViews calls presenter.loadThemeTypes, so the presenter must already have been set
        // through setPresenter by the time it runs.
        initViews();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeType.setLayoutManager(layoutManager);
        themeType.setAdapter(createAdapter());
        presenter.loadThemeTypes();
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private MultiTypeAdapter createAdapter() {
        // Built once; later calls return the same adapter with its provider and click listener.
        if (adapter == null) {
            adapter = new MultiTypeAdapter(this);
            adapter.register(new ThemeTypeItemProvider(this, this));
            adapter.setOnItemClickListener(createItemClickListener());
        }
        return adapter;
    }

    private RecyclerItemListeners.ItemClickListener createItemClickListener() {
        return new RecyclerItemListeners.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = themeType.getChildAdapterPosition(view);
                selectTab(position);
                // When the page changes, the pager also fires onPageSelected, which repeats
                // updateTheme and finds selectTab already at this index.
                themePager.setCurrentItem(position);
                updateTheme(position);
            }
        };
    }

    public void setPresenter(ThemeSquareContract.LoginCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onThemeTypesLoaded(List<ThemeTypeBean> list) {
        // The first type starts selected, matching selectedIndex 0.
        list.get(0).setStatus(1);
        themeTypes = list;
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        for (ThemeTypeBean themeType : list) {
            ThemeListFragment themeListFragment = new ThemeListFragment();
            themeListFragment.setThemeType(themeType);
            fragments.add(themeListFragment);
        }
        themePager.setAdapter(createPagerAdapter());
        themePager.setOnPageChangeListener(this);
        // Keeps every page alive, e.g. 4 types give a limit of 3, so all fragments keep their
        // views and loaded lists.
        themePager.setOffscreenPageLimit(list.size()-1);
        themePager.setCurrentItem(0);
        updateTheme(0);

    }

    public FragmentPagerAdapter createPagerAdapter() {
        // Created once over the fragments list; later calls reuse it.
        if (pagerAdapter == null) {

                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

        }
        return pagerAdapter;
    }


    private void selectTab(int position) {
        // Moves status 1 from the old tab to the new one and redraws; reselecting the current tab
        // does nothing.
        if (selectedIndex != position) {
            ((ThemeTypeBean) adapter.getItems().get(position)).setStatus(1);
            ((ThemeTypeBean) adapter.getItems().get(selectedIndex)).setStatus(0);
            selectedIndex = position;
            adapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) themeType.getLayoutManager();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Scrolls only when the tab is off screen: with tabs 0 to 3 visible, choosing 5
            // scrolls and choosing 2 does not.
            if (firstVisibleItemPosition > position || lastVisibleItemPosition < position) {
                themeType.scrollToPosition(position);
            }
        }

    }

    private void updateTheme(int position) {
        // The type's color string goes through Color.parseColor, which throws
        // IllegalArgumentException for values it cannot parse; alpha 120 out of 255 then makes the
        // background semi-transparent.
        rootLayout.setBackgroundColor(Color.parseColor(themeTypes.get(position).getColor()));
        rootLayout.getBackground().setAlpha(120);
        themetypeTitle.setText(themeTypes.get(position).getTitle());
        spec.setText(themeTypes.get(position).getSpec());

    }

    @Override
    public void onPageScrolled(int i, float v, int i1)  {

    }

    @Override
    public void onPageSelected(int i)  {
        selectTab(i);
        updateTheme(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        // Only EVENT_ATTENTIONDYNAMIC is handled; it passes the event's themeId and themeTitle to
        // updateCheckStatus on every page.
        switch (event.msg) {
            case "EVENT_ATTENTIONDYNAMIC":
                for (int i = 0; i < fragments.size(); i++) {
                    ThemeListFragment fragment = (ThemeListFragment) fragments.get(i);
                    fragment.updateCheckStatus(event.themeId, event.themeTitle);
                }
                break;
        }


    }

    // Shows the left marker views only while the offset stays in the left half of the screen
    @Override
    public void onOffsetChanged(int offset) {
        // Example: on a screen 1080 pixels wide, half is 540, so an offset of 490 shows the
        // markers and 491 hides them.
        if (offset+50<=(ScreenUtils.getScreenWidth(this)/2)){
            titleleftView.setVisibility(View.VISIBLE);
            specleftView.setVisibility(View.VISIBLE);
        }else {
            titleleftView.setVisibility(View.GONE);
            specleftView.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
