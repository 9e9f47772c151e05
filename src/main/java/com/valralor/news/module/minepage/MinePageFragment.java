package com.valralor.news.module.minepage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.module.collect.CollecFm;
import com.valralor.news.module.history.HistoryFm;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.BounceScrollView;
import com.valralor.news.view.SkinHelper;
import com.valralor.news.view.viewpager.BanSlidingViewPager;
import com.valralor.news.view.viewpager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The "mine" page has a bouncing scroll view and two tab rows, the inline rg_contro and the
 * title-bar rg_title_contro. Both rows drive one two-page ViewPager: 0 is history and 1 is
 * collections.
 */
public class MinePageFragment extends Fork_BaseFm
        implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, MinePageListener,
        BounceScrollView.OnScrollRefreshListener, BounceScrollView.OnScrollChangedListener {

    // 标题 bar
    @BindView(R.id.rl_help)
    public RelativeLayout rl_help;
    @BindView(R.id.rl_name)
    public RelativeLayout rl_name;
    @BindView(R.id.rl_setting)
    public RelativeLayout rl_setting;

    @BindView(R.id.ll_top)
    public LinearLayout ll_top;

    // 登录信息
    @BindView(R.id.tv_minepage)
    public TextView tv_minepage;

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.tv_nologin_name)
    public TextView tv_nologin_name;

    @BindView(R.id.tv_nologin_message)
    public TextView tv_nologin_message;

    @BindView(R.id.head_image)
    public SimpleDraweeView head_image;

    // 红点
    @BindView(R.id.tv_red)
    public TextView tv_red;

    @BindView(R.id.iv_night)
    public ImageView iv_night;

    @BindView(R.id.iv_bg)
    public ImageView iv_bg;

    @BindView(R.id.iv_help)
    public ImageView iv_help;

    // 可见页面的控制
    @BindView(R.id.rg_contro)
    RadioGroup rg_contro;

    // 可见页面的控制
    @BindView(R.id.rg_title_contro)
    RadioGroup rg_title_contro;

    @BindView(R.id.rb_history)
    public RadioButton rb_history;

    @BindView(R.id.rb_collec)
    public RadioButton rb_collec;


    @BindView(R.id.rb_title_history)
    public RadioButton rb_title_history;

    @BindView(R.id.rb_title_collec)
    public RadioButton rb_title_collec;

    @BindView(R.id.viewpager_community)
    public BanSlidingViewPager viewpager;

    private CollecFm collecFragment;
    private HistoryFm historyFragment;

    public List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    private SkinHelper loadingHelper;

    private Intent intent;


    BounceScrollView scrollView;

    /**
     * Last scroll offset of the outer scroll view. It is saved on hide and restored on show.
     */
    private int scrollX = 0;
    private int scrollY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minepage;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout made in another screen shows up here.
        updateUserInfo();

        refreshRedCount();
        // 刷新数据
        if (collecFragment != null) {
            collecFragment.refreshData();
        }
        if (historyFragment != null) {
            historyFragment.onRefresh();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Assigned before init(), which passes mContext to SkinHelper.create.
        mContext = getActivity();
        fragments = new ArrayList();
        init();

        // 初始化 viewpager 页面
        initPages();
    }

    private void init() {
        loadingHelper = SkinHelper.getInstance(mContext);
        scrollView = (BounceScrollView) findViewById(R.id.mScrollView);
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setOnScrollRefreshListener(this);
        scrollView.setOnScrollChangedListener(this);
        // One Intent is reused for every click. Each branch sets the page type on it before
        // starting the activity.
        intent = new Intent(getActivity(), Fn_NomalActivity.class);

        rg_contro.setOnCheckedChangeListener(this);
        rg_title_contro.setOnCheckedChangeListener(this);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // 如果已经登录
        if (LoginManager.getInstance().isLogin()) {
            head_image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(head_image, UserManager.getInstance().getAvatar(), R.mipmap.fk_iv_user_head_round);
            // Falls back to the literal "nick_name" when the nickname is null or empty.
            tv_name.setText(TextUtils.isEmpty(UserManager.getInstance().getUserNickName()) ? "nick_name" : UserManager.getInstance().getUserNickName());
            tv_name.setVisibility(View.VISIBLE);
            tv_minepage.setVisibility(View.VISIBLE);

            tv_nologin_name.setVisibility(View.GONE);
            tv_nologin_message.setVisibility(View.GONE);

            iv_bg.setImageResource(R.mipmap.fk_iv_mine_page_bg);
            ll_top.setBackgroundResource(R.color.white);
        } else {
            // 隐藏图片，位置
            head_image.setVisibility(View.INVISIBLE);
            tv_name.setVisibility(View.GONE);
            tv_minepage.setVisibility(View.GONE);

            tv_nologin_name.setVisibility(View.VISIBLE);
            tv_nologin_message.setVisibility(View.VISIBLE);

            setRandomLogoutBackground();
        }
    }

    private void setRandomLogoutBackground() {
        Random random = new Random();
        // nextInt(5) returns 0 to 4, so adding 1 picks case 1 to 5 with equal chance. Each case
        // pairs a top image with its matching bottom background. The choice is made again on every
        // resume while logged out.
        switch (random.nextInt(5) + 1) {
            case 1:
                iv_bg.setImageResource(R.mipmap.fk_iv_mine_page_bg_logout_1);
                ll_top.setBackgroundResource(R.mipmap.fk_iv_mine_page_bg_logout_bottom_1);
                break;
            case 2:
                iv_bg.setImageResource(R.mipmap.fk_iv_mine_page_bg_logout_2);
                ll_top.setBackgroundResource(R.mipmap.fk_iv_mine_page_bg_logout_bottom_2);
                break;
            case 3:
                iv_bg.setImageResource(R.mipmap.fk_iv_mine_page_bg_logout_3);
                ll_top.setBackgroundResource(R.mipmap.fk_iv_mine_page_bg_logout_bottom_3);
                break;
            case 4:
                iv_bg.setImageResource(R.mipmap.fk_iv_mine_page_bg_logout_4);
                ll_top.setBackgroundResource(R.mipmap.fk_iv_mine_page_bg_logout_bottom_4);
                break;
            case 5:
                iv_bg.setImageResource(R.mipmap.fk_iv_mine_page_bg_logout_5);
                ll_top.setBackgroundResource(R.mipmap.fk_iv_mine_page_bg_logout_bottom_5);
                break;
            default:
                iv_bg.setImageResource(R.mipmap.fk_iv_mine_page_bg_logout_1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private long lastClickTime = 0;

    @OnClick({R.id.rl_setting, R.id.head_image, R.id.tv_nologin_name, R.id.tv_name, R.id.rl_help, R.id.rl_name, R.id.tv_minepage, 2131231003})
    @Override
    public void onClick(View view) {
        // Clicks within 1000 ms of the last accepted click are dropped. The time is recorded only
        // for accepted clicks, so rapid tapping does not extend the lockout.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_help:
                // 帮助
                SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.SERVICE_COUNT, 0);
                IntentUtils.putPageType(intent, 7);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.head_image:
                // 头部图案
                IntentUtils.putPageType(intent, 9);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;

            case R.id.tv_nologin_name:
                // Login opens only when logged out. refreshPages runs in either case.
                if (!LoginManager.getInstance().isLogin()) {
                    IntentUtils.putPageType(intent, 0);
                    IntentUtils.putFlag(intent, false);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                }
                refreshPages();
                break;

            case R.id.rl_name:
            case R.id.tv_minepage:
            case R.id.tv_name:
                IntentUtils.putPageType(intent, 20);
                // 昵称点击
                IntentUtils.putUserId(intent, "");
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.rl_setting:
                // 设置
                IntentUtils.putPageType(intent, 2);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
        }
    }

    /**
     * 初始化viewpager
     */
    public void initPages() {
        // The adapter order fixes the indexes: 0 is history and 1 is collections. onPageSelected
        // and onCheckedChanged follow this order.
        historyFragment = new HistoryFm();
        historyFragment.setMinePageListener(this);
        fragments.add(historyFragment);
        collecFragment = new CollecFm();
        collecFragment.setMinePageView(this);
        fragments.add(collecFragment);

        viewpager.setSlipEnable(true);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // With only two pages, a limit of 2 keeps both children alive, so the references held here
        // stay valid.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(this);
        viewpager.setCurrentItem(0);

        // 最初显示第一页
        rb_title_history.setChecked(true);
        // On a fresh adapter, setCurrentItem(0) does not call onPageSelected. That is why the
        // checked and bold state of both rows is set directly here.
        rb_history.setChecked(true);
        rb_title_history.getPaint().setFakeBoldText(true);
        rb_history.getPaint().setFakeBoldText(true);
        rb_collec.getPaint().setFakeBoldText(false);
        rb_title_collec.getPaint().setFakeBoldText(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The two tab rows are separate RadioGroups. Checking one does not affect the other, so
        // both are updated together.
        switch (position) {
            case 0:
                rb_title_history.setChecked(true);
                rb_history.setChecked(true);
                rb_title_history.getPaint().setFakeBoldText(true);
                rb_history.getPaint().setFakeBoldText(true);
                rb_collec.getPaint().setFakeBoldText(false);
                rb_title_collec.getPaint().setFakeBoldText(false);
                break;
            case 1:
                rb_collec.setChecked(true);
                rb_title_collec.setChecked(true);
                rb_collec.getPaint().setFakeBoldText(true);
                rb_title_collec.getPaint().setFakeBoldText(true);
                rb_title_history.getPaint().setFakeBoldText(false);
                rb_history.getPaint().setFakeBoldText(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both groups share this handler. Reading the scroll offset and scrolling back to it keeps
        // the outer view in place while the page changes. Then the selected page reloads.
        switch (i) {
            case R.id.rb_history:
                viewpager.setCurrentItem(0);
                scrollX = scrollView.getScrollX();
                scrollY = scrollView.getScrollY();
                scrollView.scrollTo(scrollX, scrollY);
                if (historyFragment != null) {
                    historyFragment.onRefresh();
                }
                break;
            case R.id.rb_collec:
                viewpager.setCurrentItem(1);
                scrollX = scrollView.getScrollX();
                scrollY = scrollView.getScrollY();
                scrollView.scrollTo(scrollX, scrollY);
                if (collecFragment != null) {
                    collecFragment.refreshData();
                }
                break;

            case R.id.rb_title_collec:
                viewpager.setCurrentItem(1);
                scrollX = scrollView.getScrollX();
                scrollY = scrollView.getScrollY();
                scrollView.scrollTo(scrollX, scrollY);
                if (collecFragment != null) {
                    collecFragment.refreshData();
                }
                break;
            case R.id.rb_title_history:
                viewpager.setCurrentItem(0);
                scrollX = scrollView.getScrollX();
                scrollY = scrollView.getScrollY();
                scrollView.scrollTo(scrollX, scrollY);
                if (historyFragment != null) {
                    historyFragment.onRefresh();
                }
                break;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When the inline tab row rises to within 20dp of the screen top, the pinned bar ll_top
        // shows and the child lists take over nested scrolling. Below that point the bar hides,
        // the children stop nested scrolling and both return to the top. This assumes initPages
        // has already created both children.
        int[] location = new int[2];
        rg_contro.getLocationOnScreen(location);
        int locationX = location[0];
        if (location[1] < ScreenUtils.dp2px(getActivity(), 20)) {
            ll_top.setVisibility(View.VISIBLE);
            rl_help.setVisibility(View.GONE);
            iv_night.setVisibility(View.INVISIBLE);
            collecFragment.setNestedScroll(true);
            historyFragment.setNestedScrolling(true);
        } else {
            ll_top.setVisibility(View.GONE);
            rl_help.setVisibility(View.VISIBLE);
            iv_night.setVisibility(View.INVISIBLE);
            collecFragment.setNestedScroll(false);
            historyFragment.setNestedScrolling(false);
            historyFragment.scrollToTop();
            collecFragment.scrollToTop();
        }
    }

    @Override
    public void onScrollRefresh() {
        // A pull-refresh reloads only the page checked in the inline row.
        if (rb_collec.isChecked()) {
            if (collecFragment != null) {
                collecFragment.refreshData();
            }
        } else if (rb_history.isChecked()) {
            if (historyFragment != null) {
                historyFragment.onRefresh();
            }
        }
    }

    /**
     * 设置标注
     */
    @Override
    public void setTabTitle(String title, String tab) {
        // Tab "0" renames the collection buttons and tab "1" renames the history buttons, which is
        // the reverse of the page indexes. Any other value is ignored.
        if ("0".equals(tab)) {
            rb_collec.setText(title);
            rb_title_collec.setText(title);
        } else if ("1".equals(tab)) {
            rb_history.setText(title);
            rb_title_history.setText(title);
        }
    }

    /**
     * 切换时保存状态
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (scrollView != null) {
            // Saving the offset on hide and restoring it on show keeps the scroll position across
            // tab switches.
            if (hidden) {
                scrollX = scrollView.getScrollX();
                scrollY = scrollView.getScrollY();
            } else {
                scrollView.scrollTo(scrollX, scrollY);
            }
        }
    }

    /**
     * 刷新红点数量
     */
    public void refreshRedCount() {
        if (tv_red == null) {
            return;
        }
        int red = SharedPrefsUtils.getInstance().getInt(SharedPrefsUtils.SERVICE_COUNT);
        // A count of 0 hides the badge and 1 to 99 shows the number. Above 99 it shows "99+". A
        // negative count leaves the badge unchanged.
        if (red == 0) {
            tv_red.setVisibility(View.GONE);
        } else if (red > 99) {
            tv_red.setText("99+");
            tv_red.setVisibility(View.VISIBLE);
        } else if (red > 0) {
            tv_red.setText(red + "");
            tv_red.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新页面
     */
    public void refreshPages() {
        if (collecFragment != null) {
            collecFragment.refreshData();
        }

        if (historyFragment != null) {
            historyFragment.onRefresh();
        }
    }
}
