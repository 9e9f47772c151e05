package com.valralor.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.valralor.news.R;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.bean.message.MessageStatistics;
import com.valralor.news.fragment.CenterFragment;
import com.valralor.news.module.download.AppUpdateChecker;
import com.valralor.news.module.message.StatisticsModel;
import com.valralor.news.module.messagepage.MessagePageFragment;
import com.valralor.news.module.minepage.MinePageFragment;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.ThemeHelper;
import com.valralor.news.utils.UserManager;
import com.valralor.news.view.BottomBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: Home, Messages and Mine tabs over one container, switched by show/hide.
 */
public class ForkActivity extends FragmentActivity implements BottomBar.OnTabSelectedListener {

    @BindView(R.id.guide)
    ImageView guide;
    @BindView(R.id.bottom_bar)
    BottomBar bottomBar;
    @BindView(R.id.view_message_red)
    View view_message_red;
    @BindView(R.id.view_mine_red)
    View view_mine_red;

    private final Fragment[] tabs = new Fragment[3];
    /** Set while the Home list is scrolled past its first items: a tap on Home then goes back to the top. */
    private boolean homeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tabs are added afresh on each create (ThemeHelper recreates this screen for night mode), so none is restored.
        super.onCreate(null);
        ThemeHelper.applyTheme(this, R.style.DayTheme, R.style.NightTheme);
        setContentView(R.layout.activity_fork);
        ButterKnife.bind(this);
        MyApplication.forkActivity = this;
        EventBus.getDefault().register(this);
        bottomBar.setOnTabSelectedListener(this);
        bottomBar.select(0);
        AppUpdateChecker.create(this).checkUpdate();
    }

    /** The tab's fragment, or null while that tab's screen is not part of the app. */
    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new CenterFragment();
            case 1:
                return new MessagePageFragment();
            case 2:
                return new MinePageFragment();
            default:
                return null;
        }
    }

    @Override
    public void onTabSelected(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tabs[position] == null) {
            tabs[position] = createTab(position);
            if (tabs[position] != null) transaction.add(R.id.fork_content, tabs[position]);
        }
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) continue;
            if (i == position) transaction.show(tabs[i]);
            else transaction.hide(tabs[i]);
        }
        transaction.commitAllowingStateLoss();
        if (position == 1) view_message_red.setVisibility(View.GONE);
        if (position == 1 && tabs[1].getView() != null) ((MessagePageFragment) tabs[1]).setCurrentItem(((MessagePageFragment) tabs[1]).viewpager.getCurrentItem());
    }

    @Override
    public void onTabReselected(int position) {
        if (position == 0 && homeIcon && tabs[0] != null) ((CenterFragment) tabs[0]).loadCurrentPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessageRed();
        refreshMineRed();
    }

    /** The Mine tab's red dot follows the customer-service count its help entry shows. */
    private void refreshMineRed() {
        view_mine_red.setVisibility(SharedPrefsUtils.getInstance().getInt(SharedPrefsUtils.SERVICE_COUNT) > 0 ? View.VISIBLE : View.GONE);
        if (tabs[2] != null && tabs[2].getView() != null) ((MinePageFragment) tabs[2]).refreshRedCount();
    }

    /** Asks the server for the unread counts, keeps them and shows the Messages red dots. */
    private void loadMessageRed() {
        new StatisticsModel().requestStatistics(new StatisticsModel.StatisticsCallback<MessageStatistics>() {
            @Override
            public void onStatisticsLoaded(MessageStatistics statistics) {
                SharedPrefsUtils prefs = SharedPrefsUtils.getInstance();
                prefs.putInt(SharedPrefsUtils.KEY_SYSTEM_MESSAGE_COUNT, statistics.getSystemNum());
                prefs.putInt(SharedPrefsUtils.KEY_NOTICE_COUNT, statistics.getNoticeNo());
                prefs.putInt(SharedPrefsUtils.SERVICE_COUNT, statistics.getCutomerServiceNum());
                refreshMineRed();
                view_message_red.setVisibility(statistics.getSystemNum() + statistics.getNoticeNo() > 0 ? View.VISIBLE : View.GONE);
                if (tabs[1] != null && tabs[1].getView() != null) ((MessagePageFragment) tabs[1]).refreshRedPoints();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        CenterFragment center = tabs[0] != null && tabs[0].getView() != null ? (CenterFragment) tabs[0] : null;
        MessagePageFragment messages = tabs[1] != null && tabs[1].getView() != null ? (MessagePageFragment) tabs[1] : null;
        MinePageFragment mine = tabs[2] != null && tabs[2].getView() != null ? (MinePageFragment) tabs[2] : null;
        switch (event.msg) {
            case "EVENT_HOMEPAGEICON":
                homeIcon = event.flag;
                break;
            case "EVENT_CLEARDYNAMIC":
                if (center != null) center.refreshList();
                break;
            case "EVENT_UPDATEDYNAMIC":
                if (center != null) center.updateCategory(event.extra);
                break;
            case "EVENT_DYNAMIC":
                if (center != null) center.notifyDynamicChanged(event.dynamic, event.position);
                break;
            case "EVENT_ATTENTIONDYNAMIC":
                if (center != null) center.notifyCommentAdded(event.themeId, event.themeTitle);
                break;
            case "EVENT_MESSAGE":
                loadMessageRed();
                refreshMineRed();
                break;
            case "EVENT_LOGINJPUSH":
                JPushInterface.setAlias(this, 1, UserManager.getInstance().getUserId());
                if (messages != null) messages.refreshPages();
                if (mine != null) mine.refreshPages();
                loadMessageRed();
                break;
            case "EVENT_LOGOUTJPUSH":
                JPushInterface.deleteAlias(this, 1);
                if (messages != null) messages.resetPages();
                if (mine != null) mine.refreshPages();
                loadMessageRed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (MyApplication.forkActivity == this) MyApplication.forkActivity = null;
    }
}
