/*
 * Message center with three tabs (notices, thumbs and attention), each a child fragment in a
 * ViewPager kept in step with a RadioGroup of three buttons. initViews creates the fragment list;
 * init then registers the group listener and loads notice counts, and initFragments fills the
 * pager and selects the first tab. Checking a button moves the pager, and swiping the pager checks
 * the matching button, which in turn runs onCheckedChanged. Loaded counts show or hide dots on the
 * thumb and attention tabs, and opening either tab refreshes it and hides its dot.
 */
package com.valralor.news.module.messagepage.minemessage;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.module.messagepage.MessageNoticeLoader;
import com.valralor.news.module.notice.MineAttentionFragment;
import com.valralor.news.module.notice.MineNoticeFragment;
import com.valralor.news.module.notice.MineZanFragment;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.view.viewpager.BanSlidingViewPager;
import com.valralor.news.view.viewpager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageMineCenterFragment extends Fork_BaseFm implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.attention_point)
    public View attention_point;
    private MineAttentionFragment attentionFragment;
    public List<Fragment> fragments;
    /**
     * Time of the last accepted click, for the one-second debounce in onClick.
     */
    private long lastClickTime = 0;
    private TabPagerAdapter pagerAdapter;
    private MessageNoticeLoader messageModel;
    private MineNoticeFragment noticeFragment;
    @BindView(R.id.rb_attention)
    public RadioButton rb_attention;
    @BindView(R.id.rb_comment)
    public RadioButton rb_comment;
    @BindView(R.id.rb_zan)
    public RadioButton rb_zan;
    @BindView(R.id.rg_contro)
    RadioGroup rg_contro;
    @BindView(R.id.viewpager_community)
    public BanSlidingViewPager viewpager;
    @BindView(R.id.zan_point)
    public View zan_point;
    private MineZanFragment zanFragment;

    public int getLayoutId() {
        return R.layout.message_mine_layout;
    }

    public String getTitle() {
        return "我的消息";
    }

    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustViewForStatusBar(this.mContext, this.rl_top, this.rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
    }

    public void initViews() {
        super.initViews();
        // The list must exist before initFragments adds to it and before onDestroy clears it.
        this.fragments = new ArrayList<>();
        init();
        initFragments();
    }

    private void init() {
        // 4 is View.INVISIBLE: the right text view is hidden but keeps its space in the layout.
        this.rightTextView.setVisibility(4);
        this.rg_contro.setOnCheckedChangeListener(this);
        this.messageModel = new MessageNoticeLoader();
        // Counts arrive through the callback; a null result leaves both dots as they were.
        this.messageModel.fetchNoticeCount(new MessageNoticeLoader.MessageCountCallback() {
            @Override
            public void onMessageCountLoaded(List<MineNoticeBean> result) {
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        // Only "thumb" and "concern" entries are used; num of zero or below hides
                        // the dot, and if a type appears twice its last entry decides.
                        if ("thumb".equals(result.get(i).getType())) {
                            if (result.get(i).getNum() > 0) {
                                MessageMineCenterFragment.this.zan_point.setVisibility(View.VISIBLE);
                            } else {
                                MessageMineCenterFragment.this.zan_point.setVisibility(View.GONE);
                            }
                        } else if ("concern".equals(result.get(i).getType())) {
                            if (result.get(i).getNum() > 0) {
                                MessageMineCenterFragment.this.attention_point.setVisibility(View.VISIBLE);
                            } else {
                                MessageMineCenterFragment.this.attention_point.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initFragments() {
        this.noticeFragment = new MineNoticeFragment();
        this.fragments.add(this.noticeFragment);
        this.zanFragment = new MineZanFragment();
        this.fragments.add(this.zanFragment);
        this.attentionFragment = new MineAttentionFragment();
        this.fragments.add(this.attentionFragment);
        this.viewpager.setSlipEnable(true);
        this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), this.fragments);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        this.viewpager.setOffscreenPageLimit(3);
        this.viewpager.setAdapter(this.pagerAdapter);
        this.viewpager.setOnPageChangeListener(this);
        this.viewpager.setCurrentItem(0);
        // Checking rb_comment also passes through onCheckedChanged, which selects page 0 again;
        // the style calls then bold only the first tab.
        this.rb_comment.setChecked(true);
        updateTabStyle(this.rb_comment, true);
        updateTabStyle(this.rb_zan, false);
        updateTabStyle(this.rb_attention, false);
    }

    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * Positions map 0 to rb_comment, 1 to rb_zan and 2 to rb_attention, bolding the selected tab
     * and unbolding the rest. Because these checks go through the group listener, swiping to page
     * 1 or 2 also refreshes that fragment and hides its dot.
     */
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                this.rb_comment.setChecked(true);
                this.rb_zan.setChecked(false);
                this.rb_attention.setChecked(false);
                updateTabStyle(this.rb_comment, true);
                updateTabStyle(this.rb_zan, false);
                updateTabStyle(this.rb_attention, false);
                return;
            case 1:
                this.rb_comment.setChecked(false);
                this.rb_zan.setChecked(true);
                this.rb_attention.setChecked(false);
                updateTabStyle(this.rb_comment, false);
                updateTabStyle(this.rb_zan, true);
                updateTabStyle(this.rb_attention, false);
                return;
            case 2:
                this.rb_comment.setChecked(false);
                this.rb_zan.setChecked(false);
                this.rb_attention.setChecked(true);
                updateTabStyle(this.rb_comment, false);
                updateTabStyle(this.rb_zan, false);
                updateTabStyle(this.rb_attention, true);
                return;
            case 3:
                this.rb_comment.setChecked(false);
                this.rb_zan.setChecked(false);
                this.rb_attention.setChecked(false);
                updateTabStyle(this.rb_comment, false);
                updateTabStyle(this.rb_zan, false);
                updateTabStyle(this.rb_attention, false);
                return;
            default:
                return;
        }
    }

    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Page numbers mirror onPageSelected. The fragment fields are only set in initFragments, after
     * init registers this listener, so they are null-checked before refresh.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_attention:
                this.viewpager.setCurrentItem(2);
                if (this.attentionFragment != null) {
                    this.attentionFragment.refresh();
                    this.attention_point.setVisibility(View.GONE);
                    return;
                }
                return;
            case R.id.rb_comment:
                this.viewpager.setCurrentItem(0);
                return;
            case R.id.rb_zan:
                this.viewpager.setCurrentItem(1);
                if (this.zanFragment != null) {
                    this.zanFragment.refresh();
                    this.zan_point.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        // A click less than 1000 ms after the last accepted one is dropped: clicks at 0 ms and 600
        // ms act once, and a click at 1000 ms is accepted again. Only the top-left button closes
        // the activity.
        if (System.currentTimeMillis() - this.lastClickTime >= 1000) {
            this.lastClickTime = System.currentTimeMillis();
            super.onClick(v);
            if (v.getId() == R.id.iv_top_left) {
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
            }
        }

    }

    /**
     * Bold is faked on the button's paint, so the selected tab's text looks bold without a bold
     * typeface.
     */
    private void updateTabStyle(RadioButton button, boolean isBold) {
        button.getPaint().setFakeBoldText(isBold);
        button.getPaint().setFakeBoldText(isBold);
    }

    /**
     * Drops the loader reference and empties the list the pager adapter was built from.
     */
    public void onDestroy() {
        super.onDestroy();
        this.messageModel = null;
        this.fragments.clear();
    }
}
