/*
 * Hosts the home screen's two-page ViewPager, with HomePageFragment at index 0 and
 * HomePageRecommendFragment at index 1, and restyles the two title labels whenever the page
 * changes by swipe or by tap. Over the pages it runs a DanmakuView of scrolling barrage messages.
 * The presenter calls loadBarrages and answers through showBarrages, which shows the messages and
 * posts the next loadBarrages on the handler, so the calls form a polling loop keyed by pageNo.
 * View tags hold UI state: rl_bullet's String tag "0"/"1" records the slide-out panel position,
 * and barrageIcom's Integer tag 0/1 records whether the send box is open. A CountDownTimer started
 * from onResume periodically asks the presenter for the bullet count, and onDestroy cancels it and
 * clears every pending handler callback.
 */
package com.valralor.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.barrage.BarrageBean;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.module.barrage.BarrageCacheStuffer;
import com.valralor.news.module.barrage.BarrageConfig;
import com.valralor.news.module.barrage.BarrageParser;
import com.valralor.news.module.homepage.HomePageFragment;
import com.valralor.news.module.recommend.HomePageRecommendFragment;
import com.valralor.news.utils.CacheUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.viewpager.BanSlidingViewPager;
import com.valralor.news.view.viewpager.TabPagerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.e;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 首页 - 中间Fragment，包括关注/推荐fragment
 */
public class CenterFragment extends Fork_BaseFm implements
        ViewPager.OnPageChangeListener, View.OnClickListener, CenterFragmentContract.CenterView {

    /**
     * Set to the host activity in initViews and later used by onResume for the status bar
     * adjustment.
     */
    public Context mContext;
    @BindView(R.id.viewpager_community)
    public BanSlidingViewPager viewpager;
    @BindView(R.id.tv_tuijian)
    TextView tv_tuijian;
    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;
    @BindView(R.id.iv_service)
    ImageView iv_service;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.rl_title)
    public RelativeLayout rl_title;
    @BindView(R.id.rl_bullet)
    RelativeLayout rl_bullet;

    // bullet annimation
    @BindView(R.id.bullet_gif)
    SimpleDraweeView bulletGif;

    @BindView(R.id.color_choice_button)
    ImageView colorChoiceButton;
    @BindView(R.id.color_choice_layout)
    LinearLayout colorChoice_layout;
    @BindView(R.id.iv_to_send_barrage)
    ImageView barrageIcom;
    @BindView(R.id.button_barrage_layout)
    LinearLayout barrageLayout;
    @BindView(R.id.send_barrage_btn)
    ImageView sendBarrageBtn;
    @BindView(R.id.danmu)
    DanmakuView danmakuView;
    @BindView(R.id.barrage)
    EditText editBarrage;
    @BindView(R.id.barrage_num)
    TextView barrageNum;

    /**
     * Built once in initDanmaku. It is shared by the first-page setup in showBarrages and by every
     * showDanmaku call, so initDanmaku must run before either of them.
     */
    private DanmakuContext danmakuContext;

    /**
     * Only setPresenter and attachPresenter assign this field. It must be non-null by the
     * loadBarrages call at the end of initViews, or that call throws.
     */
    private CenterFragmentContract.CenterPresenter presenter;

    @BindView(R.id.color1)
    LinearLayout colorLayout1;
    @BindView(R.id.color2)
    LinearLayout colorLayout2;
    @BindView(R.id.color3)
    LinearLayout colorLayout3;
    @BindView(R.id.color4)
    LinearLayout colorLayout4;
    @BindView(R.id.color5)
    LinearLayout colorLayout5;
    @BindView(R.id.color6)
    LinearLayout colorLayout6;
    @BindView(R.id.color7)
    LinearLayout colorLayout7;
    @BindView(R.id.color8)
    LinearLayout colorLayout8;

    @BindView(R.id.color_btn1)
    ImageView color1;
    @BindView(R.id.color_btn2)
    ImageView color2;
    @BindView(R.id.color_btn3)
    ImageView color3;
    @BindView(R.id.color_btn4)
    ImageView color4;
    @BindView(R.id.color_btn5)
    ImageView color5;
    @BindView(R.id.color_btn6)
    ImageView color6;
    @BindView(R.id.color_btn7)
    ImageView color7;
    @BindView(R.id.color_btn8)
    ImageView color8;

    /**
     * Built once in initViewPager over the fragments list. Because the list order fixes the page
     * index, currentTab 0 and 1 match list positions 0 and 1.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Holds exactly the two pages, in the order added by initViewPager.
     */
    public List<Fragment> fragments;
    // 首页
    private HomePageFragment homePageFragment;
    /**
     * Page index 1. Together with homePageFragment it receives the item updates forwarded by the
     * notify methods.
     */
    private HomePageRecommendFragment recommendFragment;

    // 弹幕缓存框
    private master.flame.danmaku.danmaku.model.android.b.a_2 cacheStuffer = new master.flame.danmaku.danmaku.model.android.b.a_2() {
        private Drawable mDrawable;

        @Override
        public void a(d danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void a(d danmaku) {

        }
    };
    // 弹幕分页
    private int pageNo = 1;
    // 上次点击iv_service的时间，用于防止重复点击
    private long lastServiceClickTime = 0;
    // 当前标签
    private int currentTab = 0;
    // 字体颜色
    private int selectedColor = 1;

    /**
     * A single intent reused by the search and service clicks. Each click overwrites its page type
     * (8 and 7) before starting it, while the login flows build their own intents so this one
     * keeps its setting.
     */
    private Intent intent;

    private int unusedCount = 0;
    // 弹幕轮询
    private CountDownTimer bulletTimer;
    // 轮询开始标识
    private boolean bulletTimerRunning = false;
    // 延时处理
    private Handler handler = new Handler();


    /**
     * Casts to CenterPresenter, so passing any other type throws ClassCastException here instead
     * of later.
     */
    public void attachPresenter(Object presenter) {
        this.setPresenter((CenterFragmentContract.CenterPresenter) presenter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tab labels in step with swipes: position 0 styles the recommend label and position
     * 1 the follow label. Any other position only triggers loadCurrentIfEmpty for the tab already
     * stored.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                selectRecommendTab();
                break;
            case 1:
                selectFollowTab();
                break;
        }

        // A page reached for the first time with an empty list loads now. A page that already has
        // data is left alone, so swiping back and forth does not reload it.
        loadCurrentIfEmpty();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The order matters here. The fragments list must exist before initViewPager adds to it, the
     * danmaku context must be configured before the first barrage page can arrive, and the tags
     * must be set before toggleBulletPanel or the send-icon click reads them.
     */
    @Override
    public void initViews() {
        super.initViews();

        mContext = getActivity();
        fragments = new ArrayList<>();

        new CenterPresenterImpl(this);
        initViewPager();
        initDanmaku();

        // Starts the barrage polling loop with pageNo 1. This takes the first-display branch of
        // showBarrages, and every later reply schedules the next request.
        presenter.loadBarrages(pageNo);

        // "0" marks the panel as pushed mostly off screen, which is the state toggleBulletPanel's
        // first branch produces.
        rl_bullet.setTag("0");
        // An Integer tag, because the click handler reads it back with an (int) cast. Leaving it
        // unset would throw on the first tap of the send icon.
        barrageIcom.setTag(0);

        // Targets Fn_NomalActivity. The search and service clicks only change its page type before
        // starting it.
        intent = new Intent(getActivity(), Fn_NomalActivity.class);

        refreshBulletCount();
    }


    /**
     * 初始化viewpager
     */
    public void initViewPager() {
        selectRecommendTab();

        homePageFragment = new HomePageFragment();
        fragments.add(homePageFragment);

        recommendFragment = new HomePageRecommendFragment();
        fragments.add(recommendFragment);
        viewpager.setSlipEnable(true);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);

        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them or lose their lists.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(this);
        // Page 0 is also the page that selectRecommendTab styled as selected just above.
        viewpager.setCurrentItem(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage_parent;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @OnClick({R.id.iv_9527, R.id.rl_bullet, R.id.iv_service, R.id.iv_search,
            R.id.tv_guanzhu, R.id.tv_tuijian, R.id.iv_to_send_barrage, R.id.send_barrage_btn,
            R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5,
            R.id.color6, R.id.color7, R.id.color8, R.id.color_choice_button, 2131230789})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action depends on the visible tab: the home page list scrolls to the top, and
            // the recommend page is reset. Both calls pass false.
            case R.id.iv_9527:   // 根据当前标签定位Fragment
                if (currentTab == 0)
                    homePageFragment.scrollToTop(false);
                else
                    recommendFragment.reset(false);
                break;
            case R.id.iv_search: // 搜索
                IntentUtils.putPageType(intent, 8);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.iv_service:
                // Taps within 1000 ms of the last accepted one are dropped. For example, taps at
                // 5000 ms and 5600 ms open the screen once, because 600 < 1000; a third tap at
                // 6100 ms opens it again, because 1100 ≥ 1000.
                if (System.currentTimeMillis() - lastServiceClickTime < 1000)
                    return;
                lastServiceClickTime = System.currentTimeMillis();
                // Clears the stored SERVICE_COUNT before opening the service page, and then the
                // bullet panel is toggled.
                SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.SERVICE_COUNT, 0);
                IntentUtils.putPageType(intent, 7);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                toggleBulletPanel();
                break;
            case R.id.rl_bullet: // 切换弹幕面板
                toggleBulletPanel();
                break;
            case R.id.iv_to_send_barrage: // 弹幕相关
                // Tag 0 means the send box is closed, so this tap tries to open it; tag 1 means
                // the box is open, so this tap closes it and hides the keyboard.
                int flag = (int) v.getTag();
                final InputMethodManager imm = (InputMethodManager) editBarrage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (flag == 0) {
                    if (!LoginManager.getInstance().isLogin()) {//未登陆 登陆
                        // This local intent shadows the shared field, so starting the login page
                        // does not change the field's page type.
                        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                        IntentUtils.putPageType(intent, 0);
                        IntentUtils.putFlag(intent, false);
                        startActivity(intent);
                        IntentUtils.afterStart(getActivity());
                        toggleBulletPanel();

                        return;
                    }

                    // A logged-in user with zero or fewer bullets gets a toast and the panel
                    // toggles, but the input never opens.
                    if (UserManager.getInstance().getBulletCount() <= 0) {
                        ToastUtils.showToast(getString(R.string.no_bullet_tips));
                        toggleBulletPanel();
                        return;
                    }

                    // Opening sets the tag to 1, switches the icon, and focuses the EditText
                    // before showSoftInput, since the keyboard attaches to the focused view.
                    if (barrageLayout != null) {
                        barrageLayout.setVisibility(View.VISIBLE);
                        barrageIcom.setTag(1);
                        barrageIcom.setImageResource(R.mipmap.co_barrage_icon);
                        if (imm != null) {
                            editBarrage.requestFocus();
                            imm.showSoftInput(editBarrage, 0);
                        }
                    }

                    toggleBulletPanel();
                } else {
                    if (barrageLayout != null) {
                        barrageLayout.setVisibility(View.GONE);
                        barrageIcom.setTag(0);
                        barrageIcom.setImageResource(R.mipmap.send_barrage_icon);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(editBarrage.getWindowToken(), 0);
                        }
                    }

                    toggleBulletPanel();
                }
                break;
            // A tap on a tab label goes through the same path as a swipe: restyle, move the pager,
            // then load if the page is empty.
            case R.id.tv_guanzhu:// 标签
                selectFollowTab();
                loadCurrentIfEmpty();
                break;
            case R.id.tv_tuijian: // 标签
                selectRecommendTab();
                loadCurrentIfEmpty();
                break;
            case R.id.color1:
                setSelectedColor(1);
                break;
            case R.id.color2:
                setSelectedColor(2);
                break;
            case R.id.color3:
                setSelectedColor(3);
                break;
            case R.id.color4:
                setSelectedColor(4);
                break;
            case R.id.color5:
                setSelectedColor(5);
                break;
            case R.id.color6:
                setSelectedColor(6);
                break;
            case R.id.color7:
                setSelectedColor(7);
                break;
            case R.id.color8:
                setSelectedColor(8);
                break;
            // Shows or hides the row of eight color buttons. The chosen color itself is changed
            // only by the color1..color8 cases.
            case R.id.color_choice_button:
                if (colorChoice_layout != null) {
                    colorChoice_layout.setVisibility(colorChoice_layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.send_barrage_btn: // 发射弹幕
                // Hides the keyboard using the window's decor view token, so the call works
                // whatever view currently holds focus.
                final InputMethodManager imm0 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm0 != null) {
                    imm0.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                // The color is sent as its number in text, for example "3". The outcome comes back
                // through onSendSuccess or onSendFailed.
                presenter.sendBarrage(editBarrage.getText().toString(), "" + selectedColor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending Runnable on this handler: the next barrage poll,
        // delayed barrage items and the GIF frame swaps. This stops them from running after the
        // views are gone.
        handler.removeCallbacksAndMessages(null);
        if (bulletTimer != null) {
            bulletTimer.cancel();
            bulletTimer = null;
        }
        bulletTimerRunning = false;
        if (danmakuView != null) {
            // After release the field is nulled, so showBarrages and showDanmaku skip their
            // danmaku work if a late callback still reaches them.
            danmakuView.release();
            danmakuView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resizes rl_title to the home title height plus the status bar area each time the
        // fragment comes to the front.
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_title, rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        // Resumes the danmaku view only when the IG() check passes and the view is paused.
        if (danmakuView != null && danmakuView.IG() && danmakuView.isPaused()) {
            danmakuView.resume();
        }

        // Visibility follows the bullet switch held by LoginManager each time the page resumes, so
        // toggling the switch elsewhere takes effect on return.
        if (LoginManager.getInstance().isBulletOn())
            danmakuView.setVisibility(View.VISIBLE);
        else
            danmakuView.setVisibility(View.GONE);

        // Repeated resumes are safe, because startBulletTimer returns early while
        // bulletTimerRunning is true.
        if (LoginManager.getInstance().isLogin()) // 启动弹幕轮询
            startBulletTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.IG()) {
            danmakuView.hide();
        }
    }


    /**
     * Closes the send box, clears its text and forces the side panel into its tucked state.
     */
    public void resetBarrageInput() {
        if (barrageLayout != null) {
            barrageLayout.setVisibility(View.GONE);
            barrageIcom.setTag(0);
            barrageIcom.setImageResource(R.mipmap.send_barrage_icon);
        }

        if (editBarrage != null) {
            editBarrage.setText("");
        }

        // Setting "1" first makes toggleBulletPanel take its tucking branch, which ends in state
        // "0" whatever the panel's previous position was.
        rl_bullet.setTag("1");
        toggleBulletPanel();
    }

    /**
     * 选中推荐标签
     */
    private void selectRecommendTab() {
        // The recommend label gets the 42 size, its color and fake bold, and the follow label gets
        // the 32 size and no bold. selectFollowTab does the reverse.
        viewpager.setCurrentItem(0);
        currentTab = 0;
        tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_42));
        tv_guanzhu.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_32));
        tv_tuijian.setTextColor(getResources().getColor(R.color.text_color_42_bold));
        tv_guanzhu.setTextColor(getResources().getColor(R.color.text_color_32_bold));
        tv_tuijian.getPaint().setFakeBoldText(true);
        tv_guanzhu.getPaint().setFakeBoldText(false);
    }

    /**
     * 选中关注标签
     */
    private void selectFollowTab() {
        // currentTab is what loadCurrentPage, loadCurrentIfEmpty and the iv_9527 click use to pick
        // a page, so it must match the pager position.
        currentTab = 1;
        viewpager.setCurrentItem(1);
        tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_32));
        tv_guanzhu.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_42));
        tv_tuijian.setTextColor(getResources().getColor(R.color.text_color_32_bold));
        tv_guanzhu.setTextColor(getResources().getColor(R.color.text_color_42_bold));

        tv_tuijian.getPaint().setFakeBoldText(false);
        tv_guanzhu.getPaint().setFakeBoldText(true);
    }

    /**
     * 数据变更通知
     *
     * @param dynamicBean
     * @param position
     */
    public void notifyDynamicChanged(DynamicBean dynamicBean, int position) {
        // Both pages receive the same bean and position.
        homePageFragment.updateItem(dynamicBean, position);
        recommendFragment.updateItem(dynamicBean, position);
    }


    /**
     * Only empties both lists. The next loadCurrentIfEmpty, from a tab switch or a swipe, then
     * refills the current one because hasData is false.
     */
    public void refreshList() {
        homePageFragment.clearList();
        recommendFragment.clearData();
    }

    /**
     * 数据变更通知 - 被取消收藏
     *
     * @param dynamicId
     */
    public void updateCategory(String dynamicId) {
        // The home page resets the favor status of the item, while the recommend page calls
        // unfavorItem with the same id.
        homePageFragment.resetFavorStatus(dynamicId);
        recommendFragment.unfavorItem(dynamicId);
    }

    /**
     * 数据变更通知 - 主题关注状态变更 (EVENT_ATTENTIONDYNAMIC carries the theme id and its new status)
     *
     * @param themeId
     * @param status
     */
    public void notifyCommentAdded(String themeId, String status) {
        // Only the home page list is told about theme follow changes.
        homePageFragment.updateThemeStatus(themeId, status);

    }

    /**
     * 刷新当前标签数据
     */
    public void loadCurrentPage() {
        // Unlike loadCurrentIfEmpty, this refreshes the current tab even when it already has data.
        if (currentTab == 0)
            homePageFragment.scrollToTopAndRefresh();
        else
            recommendFragment.refreshData();
    }

    /**
     * 标签为空时加载
     */
    public void loadCurrentIfEmpty() {
        if (currentTab == 0) {
            if (!homePageFragment.hasData()) {
                homePageFragment.scrollToTopAndRefresh();
            }
        } else {
            if (!recommendFragment.hasData())
                recommendFragment.refreshData();
        }
    }

    /**
     * Shows the first bullet GIF frame, then builds danmakuContext with the map of maximum lines
     * per type, the map of overlap settings and the two cache stuffers used for drawing.
     */
    private void initDanmaku() {
        int resourceId = R.drawable.bullet_gif01;
        ImageLoader.getInstance().loadResource(bulletGif, resourceId, true, 0);

        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // The key 1 entry limits that barrage type to 4 rows.
        maxLinesPair.put(1, 4); // 滚动弹幕最大行数4
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.Ke();
        danmakuContext.e(2, 3.0f)
                .cX(false)
                .bc(2.0f)
                .bb(0.8f)
                .a(new BarrageCacheStuffer(getActivity()), cacheStuffer) // 弹幕展示样式
                .e(maxLinesPair)
                .g(overlappingEnablePair) // 重叠预防
                .jw(120);

        // The keyboard's Send action does what the send button does, but it gates on login instead
        // of on bullet count. It consumes only IME_ACTION_SEND and returns false for other
        // actions, which are then handled by the default behavior.
        editBarrage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!LoginManager.getInstance().isLogin()) {//未登陆 登陆
                        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                        IntentUtils.putPageType(intent, 0);
                        IntentUtils.putFlag(intent, true);
                        startActivity(intent);
                        IntentUtils.afterStart(getActivity());
                    } else {
                        final InputMethodManager imm0 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm0 != null)
                            imm0.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        presenter.sendBarrage(editBarrage.getText().toString(), "" + selectedColor);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    // 创建弹幕解析器，按照自己的规则来，这里定了一些异常处理和默认库
    private master.flame.danmaku.danmaku.a.a_2 createDanmakuParser(InputStream stream) {

        master.flame.danmaku.danmaku.a.a_2 parser;

        // A null stream takes the inline parser branch. A non-null stream is read by the loader,
        // whose data is given to BarrageParser.
        if (stream == null) {
            parser = new master.flame.danmaku.danmaku.a.a_2() {

                @Override
                protected e BX() {
                    return new e();
                }

            };
        } else {

            master.flame.danmaku.danmaku.loader.a_2 loader = master.flame.danmaku.danmaku.loader.a.c.cS(master.flame.danmaku.danmaku.loader.a.c.bEW);

            try {
                // The stream must be read completely inside this call, because showBarrages closes
                // it as soon as this method returns.
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            parser = new BarrageParser();
            parser.a(loader.Jb());

        }

        return parser;
    }

    public void setPresenter(CenterFragmentContract.CenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 展示弹幕列表
     *
     * @param barrageList
     */
    @Override
    public void showBarrages(List<BarrageBean> barrageList) {
        // The whole display block is skipped once onDestroy has nulled the view, but the poll at
        // the end is still posted.
        if (danmakuView != null) {
            // pageNo 1 marks the first reply. That path saves a sample to the cache file, parses
            // the file and attaches the parser. Later replies instead post single items onto the
            // already running view.
            if (pageNo == 1) { //首次轮询直接显示
                danmakuView.IO();
                // 随机取barrage
                List<BarrageBean> tmpBarrageList = new ArrayList<>();
                // Picks up to getShowCount() random items without repeats by removing each pick
                // from barrageList, so the caller's list shrinks. If it runs out first, the picks
                // so far are shown and polling goes on.
                for (int i = 0, cnt = BarrageConfig.getShowCount(); i < cnt; i++) {
                    if (barrageList.size() == 0) {
                        break;
                    }
                    int id = new Random().nextInt(barrageList.size());
                    tmpBarrageList.add(barrageList.get(id));
                    barrageList.remove(id);
                }

                // 存入缓存文件
                CacheUtils.saveList(CacheUtils.BARRAGE_FILE_NAME, tmpBarrageList);
                // The file is read back from the same CACHE_DIR and BARRAGE_FILE_NAME that
                // saveList just wrote, so the parser sees only this sample.
                File file = new File(CacheUtils.CACHE_DIR + CacheUtils.BARRAGE_FILE_NAME);
                InputStream is = null;
                master.flame.danmaku.danmaku.a.a_2 parser = null;
                try {
                    is = new FileInputStream(file);
                    parser = createDanmakuParser(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing here is safe only because createDanmakuParser reads the stream
                    // before it returns.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Of the callback methods only BZ() has a body, and it starts the view. The view
                // is not started anywhere else on this path.
                danmakuView.setCallback(new master.flame.danmaku.a.c.a_2() {
                    @Override
                    public void a(f timer) {

                    }

                    @Override
                    public void BY() {

                    }

                    @Override
                    public void b(d danmaku) {

                    }

                    @Override
                    public void BZ() {
                        danmakuView.start();
                    }
                });
                // Attaches the parser built above together with the shared danmakuContext.
                danmakuView.a(parser, danmakuContext);
                danmakuView.cK(false);
                danmakuView.cJ(true);

                // 首次显示后页码前进两页
                pageNo += 2;
            } else { // 间隔弹幕发送
                // Each pick is shown later through showDanmaku with its own random delay of (0..3
                // + 1) × 800 ms, which is 800, 1600, 2400 or 3200 ms, so items do not all appear
                // at once.
                List<BarrageBean> tmpBarrageList = new ArrayList<>();
                // The same early stop applies here: a list shorter than getShowCount() shows all.
                for (int i = 0, cnt = BarrageConfig.getShowCount(); i < cnt; i++) {
                    if (barrageList.size() == 0) {
                        break;
                    }
                    int barrageIdx = new Random().nextInt(barrageList.size());
                    final BarrageBean barrage = barrageList.get(barrageIdx);
                    barrageList.remove(barrageIdx);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Remote barrages take a random avatar from BarrageCacheStuffer, while
                            // the user's own echo in onSendSuccess passes a fixed 100.
                            showDanmaku(barrage.getAuthor().getUserNickName(),barrage.getContent(), barrage.getColor(), BarrageCacheStuffer.randomAvatar());
                        }
                    }, (new Random().nextInt(4) + 1) * 800);
                }

                // pageNo goes 1 → 3 after the first reply, then 3 → 4 → 5 on each later reply.
                pageNo += 1;
            }
        }

        // 间隔弹幕轮询请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadBarrages(pageNo);
            }
        }, (new Random().nextInt(120) + 60) * 1000);
    }

    /**
     * 弹幕发射成功
     */
    @Override
    public void onSendSuccess() {
        // Closes the send box before the echo. The text is read for showDanmaku before setText("")
        // clears it, and reversing those steps would echo empty content.
        if (barrageLayout != null) {
            barrageLayout.setVisibility(View.GONE);
            barrageIcom.setTag(0);
            barrageIcom.setImageResource(R.mipmap.send_barrage_icon);
        }
        if (LoginManager.getInstance().isBulletOn()) {
            // Only users with the bullet switch on see their own message echoed, shown with the
            // chosen color and avatar 100.
            showDanmaku(UserManager.getInstance().getUserNickName(), editBarrage.getText().toString(), selectedColor, 100);
        }
        editBarrage.setText("");
    }

    /**
     * 弹幕发射失败
     */
    @Override
    public void onSendFailed() {
        // Closes the box, echoes and clears the text in the same way as onSendSuccess.
        if (barrageLayout != null) {
            barrageLayout.setVisibility(View.GONE);
            barrageIcom.setTag(0);
            barrageIcom.setImageResource(R.mipmap.send_barrage_icon);
        }
        if (LoginManager.getInstance().isBulletOn()) {
            showDanmaku(UserManager.getInstance().getUserNickName(), editBarrage.getText().toString(), selectedColor, 100);
        }
        editBarrage.setText("");
    }

    /**
     * 刷新弹幕数量
     */
    @Override
    public void refreshBulletCount() {
        // The badge shows only for a logged-in user with a positive count. For example, 5 shows
        // "5", while 0 or a logged-out user hides it.
        if (!LoginManager.getInstance().isLogin()) {
            barrageNum.setVisibility(View.GONE);
        } else {
            int bulletCount = UserManager.getInstance().getBulletCount();
            if (bulletCount > 0) {
                barrageNum.setVisibility(View.VISIBLE);
                barrageNum.setText("" + bulletCount);
            } else {
                barrageNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the highlight between the eight color buttons. For example, with 1 selected, tapping 3
     * gives color3 its selected image, gives color1 its _un image, and stores 3.
     */
    private void setSelectedColor(int colorNum) {
        // 已选中的颜色无需切换
        if (colorNum == selectedColor) {
            return;
        }
        switch (colorNum) {
            case 1:
                color1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color1));
                break;
            case 2:
                color2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color2));
                break;
            case 3:
                color3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color3));
                break;
            case 4:
                color4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color4));
                break;
            case 5:
                color5.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color5));
                break;
            case 6:
                color6.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color6));
                break;
            case 7:
                color7.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color7));
                break;
            case 8:
                color8.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color8));
                break;
            default:
                break;
        }

        switch (selectedColor) {
            case 1:
                color1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color1_un));
                break;
            case 2:
                color2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color2_un));
                break;
            case 3:
                color3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color3_un));
                break;
            case 4:
                color4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color4_un));
                break;
            case 5:
                color5.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color5_un));
                break;
            case 6:
                color6.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color6_un));
                break;
            case 7:
                color7.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color7_un));
                break;
            case 8:
                color8.setBackgroundDrawable(getResources().getDrawable(R.mipmap.color8_un));
                break;
            default:
                break;
        }
        // Values outside 1..8 match no case and change no image, but they are still stored here
        // and sent with the next barrage.
        selectedColor = colorNum;
    }

    public void toggleBulletPanel() {
        // Any tag other than "0" moves the panel so that 95 dp sit past the right edge and stores
        // "0". Tag "0" pulls it back to a -10 px right margin and stores "1". The bottom margin
        // stays 140 dp in both cases.
        if (!"0".equals(rl_bullet.getTag())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bullet.getLayoutParams();
            // dp2px scales by screen density. At density 2.0, for example, 95 dp becomes 190 px
            // and 140 dp becomes 280 px.
            layoutParams.setMargins(0, 0, -ScreenUtils.dp2px(getActivity(), 95), ScreenUtils.dp2px(getActivity(), 140));
            rl_bullet.setLayoutParams(layoutParams);
            rl_bullet.setTag("0");
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bullet.getLayoutParams();
            layoutParams.setMargins(0, 0, -10, ScreenUtils.dp2px(getActivity(), 140));
            rl_bullet.setLayoutParams(layoutParams);
            rl_bullet.setTag("1");
        }
    }

    /**
     * 展示弹幕
     *
     * @param userNickName
     * @param content
     * @param color
     */
    private void showDanmaku(String userNickName, String content, int color, int avatar) {

        // Nothing is added if jz(1) returns null or the view has been released.
        d danmaku = danmakuContext.bIm.jz(1);

        if (danmaku != null && danmakuView != null) {
            Map<String, Object> map = new HashMap<>();

            map.put("avatar", avatar);
            // Joins the nickname and the text with a full-width colon. For example, "A" and "hi"
            // become "A：hi".
            map.put("content", userNickName + "：" + content);
            map.put("color", color);

            danmaku.bFl = map;
            danmaku.setTag(map);
            danmaku.bFp = 1;
            danmaku.bFy = true;
            // Schedules the item 0, 1000, 2000 or 3000 ms after the view's current time, which
            // spreads out messages added together.
            danmaku.setTime(danmakuView.getCurrentTime() + new Random().nextInt(4) * 1000);
            danmaku.textColor = 0xffff0000;

            danmakuView.c(danmaku);

            if (danmakuView != null) {
                danmakuView.show();
            }
        }

    }

    /**
     * 弹幕轮询开始
     */
    public void startBulletTimer() {
        final int[] tickCount = {0};

        // Each count returned by getUserCount for this user removes one period. For example, a
        // count of 1 gives a delay of 3, a total of 3 × 4 × 60 × 1000 = 720 000 ms, and a tick
        // every 240 000 ms.
        int delay = 4 - LoginManager.getInstance().getUserCount(UserManager.getInstance().getUserId());

        // A count of 4 or more makes the delay zero or less, so no timer runs for this user.
        if (delay <= 0) {
            return;
        }
        // Prevents a second start while a run is active. The flag also stays true after onFinish,
        // so only stopBulletTimer or onDestroy allows a new run.
        if (bulletTimerRunning) {
            return;
        }

        if (bulletTimer == null) {
            // tickCount is a one-element array so that the anonymous timer can change it.
            bulletTimer = new CountDownTimer(delay * 4 * 60 * 1000, 4 * 60 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Skips the tick with count 0, which CountDownTimer delivers right after
                    // start, and ticks arriving while the activity is gone or finishing. Every
                    // later tick asks for the bullet count and plays frame 02, then 03 after 4 s,
                    // then 01 after another 4 s.
                    if (tickCount[0] != 0 && !(getActivity() == null || getActivity().isFinishing())) {
                        presenter.loadBulletCount();
                        // 刷新弹幕状态
                        ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif02, true, 0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif03, true, 0);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif01, true, 0);
                                    }
                                }, 4000);
                            }
                        }, 4000);
                    }
                    tickCount[0]++;
                }

                @Override
                public void onFinish() {
                    // The final period does the same count request and frame cycle, but the last
                    // frame 01 is loaded with false instead of true.
                    if (getActivity() == null || getActivity().isFinishing()) return;

                    presenter.loadBulletCount();
                    // 刷新弹幕状态
                    ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif02, true, 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif03, true, 0);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif01, false, 0);
                                }
                            }, 4000);
                        }
                    }, 4000);
                }
            };
        }
        // Shows frame 01 when a run starts, then starts the countdown and marks it running.
        ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif01, true, 0);
        bulletTimer.start();
        bulletTimerRunning = true;
    }

    /**
     * 弹幕轮询停止
     */
    public void stopBulletTimer() {
        // Cancels and nulls the timer, so the next startBulletTimer builds a fresh one with a
        // delay recomputed from the current user count.
        if (bulletTimer != null) {
            bulletTimer.cancel();
            bulletTimer = null;
        }
        ImageLoader.getInstance().loadResource(bulletGif, R.drawable.bullet_gif01, false, 0);
        bulletTimerRunning = false;
    }
}
