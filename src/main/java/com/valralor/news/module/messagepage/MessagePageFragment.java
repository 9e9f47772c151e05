package com.valralor.news.module.messagepage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.module.chatpage.ChatpageFragment;
import com.valralor.news.module.message.SystemMessageListFm;
import com.valralor.news.module.notice.MineNoticeFragment;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.view.viewpager.BanSlidingViewPager;
import com.valralor.news.view.viewpager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab message center. Page 0 is the system-message list and page 1 is the notice list. The
 * radio buttons and the ViewPager keep each other in step, and both children report red-point
 * changes back through MessageCallback.
 */
public class MessagePageFragment extends Fork_BaseFm
        implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, MessageCallback {

    @BindView(R.id.viewpager_community)
    public BanSlidingViewPager viewpager;
    @BindView(R.id.rg_contro)
    RadioGroup rg_contro;
    @BindView(R.id.rb_system)
    public RadioButton rb_system;
    @BindView(R.id.rb_message)
    public RadioButton rb_message;

    @BindView(R.id.system_point)
    public View system_point;
    @BindView(R.id.message_point)
    public View message_point;

    private Context mContext;

    private SystemMessageListFm systemMessageFragment;
    private MineNoticeFragment mineNoticeFragment;

    public List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    private ChatpageFragment chatFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_messagepage;
    }

    @Override
    public String getTitle() {
        return "消息中心";
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);

        refreshRedPoints();
    }

    @Override
    public void initViews() {
        super.initViews();
        // mContext is set here, and onResume passes it to StatusBarUtils.
        mContext = getActivity();
        fragments = new ArrayList();
        init();
    }

    private void init() {
        // 控制
        rg_contro.setOnCheckedChangeListener(this);

        // 消息页面
        systemMessageFragment = new SystemMessageListFm();
        // Both children get this fragment as their callback, so their red-point changes reach
        // refreshRedPoints.
        systemMessageFragment.setPageCallback(this);
        fragments.add(systemMessageFragment);
        // 通知页面
        mineNoticeFragment = new MineNoticeFragment();
        mineNoticeFragment.setMessageCallback(this);
        fragments.add(mineNoticeFragment);

        viewpager.setSlipEnable(true);
        // The adapter order fixes the page indexes: 0 is system messages and 1 is notices.
        // onPageSelected, onCheckedChanged and setCurrentItem all rely on this order.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // With a limit of 2 and only two pages, both pages stay alive, so the child references
        // held here stay attached while switching.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(this);
        viewpager.setCurrentItem(0);

        rb_system.setChecked(true);
        rb_system.setChecked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors a swipe onto the radio buttons. Checking a button fires onCheckedChanged, which
        // selects the same page again. Any index other than 0 or 1 changes nothing.
        switch (position) {
            case 0:
                rb_system.setChecked(true);
                rb_system.getPaint().setFakeBoldText(true);
                rb_message.getPaint().setFakeBoldText(false);
                break;
            case 1:
                rb_message.setChecked(true);
                rb_message.getPaint().setFakeBoldText(true);
                rb_system.getPaint().setFakeBoldText(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 刷新红点数量
     */
    public void refreshRedPoints() {
        // The views are null before binding and after unbind, so the call does nothing then.
        if (system_point == null || message_point == null) {
            return;
        }
        int systemCount = SharedPrefsUtils.getInstance().getInt(SharedPrefsUtils.KEY_SYSTEM_MESSAGE_COUNT);
        int messageCount = SharedPrefsUtils.getInstance().getInt(SharedPrefsUtils.KEY_NOTICE_COUNT);
        // Any count above zero shows the dot. Zero or a negative count hides it.
        if (systemCount > 0) {
            system_point.setVisibility(View.VISIBLE);
        } else {
            system_point.setVisibility(View.GONE);
        }

        if (messageCount > 0) {
            message_point.setVisibility(View.VISIBLE);
        } else {
            message_point.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRedPointChanged() {
        refreshRedPoints();
    }

    /**
     * 刷新界面
     */
    public void refreshPages() {
        if (systemMessageFragment != null) {
            systemMessageFragment.loadFirstPage();
        }

        if (mineNoticeFragment != null) {
            mineNoticeFragment.onRefresh();
        }
    }

    /**
     * 重置界面
     */
    public void resetPages() {
        if (mineNoticeFragment != null) {
            mineNoticeFragment.clearNotices();
        }
        if (systemMessageFragment != null) {
            systemMessageFragment.clearList();
        }
    }

    /**
     * 设置页面
     */
    public void setCurrentItem(int i) {
        // Guarded because the views are null outside binding. Only indexes 0 and 1 trigger a
        // reload. Any other value is passed to the ViewPager without reloading anything.
        if (viewpager != null) {
            viewpager.setCurrentItem(i);
            if (i == 0) {
                if (systemMessageFragment != null) {
                    systemMessageFragment.loadFirstPage();
                }
            } else if (1 == i) {
                if (mineNoticeFragment != null) {
                    mineNoticeFragment.onRefresh();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the two button ids are handled. Any other checked id is ignored.
        switch (i) {
            case R.id.rb_message:
                viewpager.setCurrentItem(1);
                break;
            case R.id.rb_system:
                viewpager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the notice page. The system-message page never receives
        // them from here.
        if (mineNoticeFragment != null) {
            mineNoticeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
