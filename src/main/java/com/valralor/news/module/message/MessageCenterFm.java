/*
 * Shows the message center with a system-message row and a customer-service row, each with a dot
 * and count badge. The presenter is attached from outside, and initViews asks it for statistics
 * only if it is already set. showStatistics then sets both badges. A row tap opens a page of
 * Fn_NomalActivity and hides that row's badge. onResume picks the night or day theme each time the
 * fragment returns.
 */
package com.valralor.news.module.message;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.base.PresenterBindable;
import com.valralor.news.bean.message.MessageStatistics;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.view.SkinHelper;

/**
 * 消息中心
 */
public class MessageCenterFm extends Fork_BaseFm implements PresenterBindable, MessageCenterContract.MessageCenterView {

    private MessageCenterContract.MessageCenterPresenter presenter;
    private SkinHelper skinHelper;
    /**
     * One Intent, created in initViews, is reused for both rows, so onClick depends on initViews
     * having run first.
     */
    private Intent intent;

    @BindView(R.id.view_system_point)
    public View view_system_point;

    @BindView(R.id.view_custom_point)
    public View view_custom_point;

    @BindView(R.id.tv_system_size)
    public TextView tv_system_size;

    @BindView(R.id.tv_custom_size)
    public TextView tv_custom_size;

    @BindView(R.id.rl_system)
    public RelativeLayout rl_system;

    @BindView(R.id.rl_custom)
    public RelativeLayout rl_custom;

    @BindView(R.id.tv_system)
    public TextView tv_system;

    @BindView(R.id.tv_custom)
    public TextView tv_custom;

    public void attachPresenter(Object presenter) {
        // Casts the argument, so any object that is not a MessageCenterPresenter throws
        // ClassCastException here.
        setPresenter((MessageCenterContract.MessageCenterPresenter) presenter);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_center_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is chosen on every resume, so a night-mode change made elsewhere takes effect
        // when the user returns.
        if (LoginManager.getInstance().isNightMode())
            applyNightTheme();
        else
            applyDayTheme();
    }

    @Override
    public void initViews() {
        super.initViews();
        skinHelper = SkinHelper.getInstance(mContext);
        init();
        intent = new Intent(getActivity(), Fn_NomalActivity.class);
        // Statistics load only when attachPresenter or setPresenter ran before initViews.
        // Otherwise the badges keep their layout state.
        if (presenter != null) presenter.loadStatistics();
    }

    @Override
    public void init() {

    }

    @Override
    public void showStatistics(MessageStatistics bean) {
        // A null bean leaves both badges as they were.
        if (bean != null) {
            showSystemBadge(bean);
            showCustomBadge(bean);
        }
    }

    /**
     * Sets the night resource for the same views that applyDayTheme covers. Any view added to one
     * list needs a matching line in the other.
     */
    public void applyNightTheme() {
        skinHelper.setBackground(rl_system, R.drawable.layout_item_color_night);
        skinHelper.setBackground(rl_custom, R.drawable.layout_item_color_night);
        skinHelper.applyBackground(rootView, R.id.rl_top_message, R.color.layout_item_nomal_night);
        skinHelper.setTextColor(tv_system, R.color.setting_item_text_night);
        skinHelper.setTextColor(tv_custom, R.color.setting_item_text_night);
        skinHelper.applyBackground(rootView, R.id.view_system, R.color.list_item_view_line_color_night);
        skinHelper.setChildImage(rootView, R.id.iv_system, R.mipmap.fk_iv_more_night);
        skinHelper.setChildImage(rootView, R.id.iv_custom, R.mipmap.fk_iv_more_night);
        skinHelper.applyBackground(rootView, R.id.ll_main, R.color.setting_bg_night);
        skinHelper.setChildTextColor(rootView, R.id.tv_title, R.color.white);
        skinHelper.setChildTextColor(rootView, R.id.tv_title_english, R.color.setting_english_night);
    }

    public void applyDayTheme() {
        skinHelper.setBackground(rl_system, R.drawable.layout_item_color_day);
        skinHelper.setBackground(rl_custom, R.drawable.layout_item_color_day);
        skinHelper.applyBackground(rootView, R.id.rl_top_message, R.color.white);
        skinHelper.setTextColor(tv_system, R.color.setting_item_text_day);
        skinHelper.setTextColor(tv_custom, R.color.setting_item_text_day);
        skinHelper.applyBackground(rootView, R.id.view_system, R.color.list_item_view_line_color_day);
        skinHelper.setChildImage(rootView, R.id.iv_system, R.mipmap.fk_iv_more);
        skinHelper.setChildImage(rootView, R.id.iv_custom, R.mipmap.fk_iv_more);
        skinHelper.applyBackground(rootView, R.id.ll_main, R.color.setting_bg_day);
        skinHelper.setChildTextColor(rootView, R.id.tv_title, R.color.user_center_item_text_day);
        skinHelper.setChildTextColor(rootView, R.id.tv_title_english, R.color.setting_english_day);
    }

    public void setPresenter(MessageCenterContract.MessageCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @OnClick({R.id.rl_system, R.id.rl_custom})
    public void onClick(View v) {
        // Only the two row ids are bound to this method, through @OnClick.
        switch (v.getId()) {
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
                break;
            case R.id.rl_system:
                // The system row opens page type 6 and hides its own badge at once, without
                // reloading the statistics.
                IntentUtils.putPageType(intent, 6);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                view_system_point.setVisibility(View.GONE);
                tv_system_size.setVisibility(View.GONE);
                break;
            case R.id.rl_custom:
                // The customer row opens page type 7, hides its badge and posts an EVENT_MESSAGE
                // event on the default EventBus for any subscriber.
                IntentUtils.putPageType(intent, 7);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                view_custom_point.setVisibility(View.GONE);
                tv_custom_size.setVisibility(View.GONE);
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("EVENT_MESSAGE"));
                break;
        }
    }

    private void showSystemBadge(MessageStatistics bean) {
        // A positive count shows the dot and the number: 3 shows "3". Zero or a negative count
        // hides both and clears the text.
        if (bean.getSystemNum() > 0) {
            view_system_point.setVisibility(View.VISIBLE);
            tv_system_size.setText(bean.getSystemNum() + "");
            tv_system_size.setVisibility(View.VISIBLE);
        } else {
            view_system_point.setVisibility(View.GONE);
            tv_system_size.setVisibility(View.GONE);
            tv_system_size.setText("");
        }
    }

    private void showCustomBadge(MessageStatistics bean) {
        // Same rule as the system badge, applied to the customer-service count.
        if (bean.getCutomerServiceNum() > 0) {
            view_custom_point.setVisibility(View.VISIBLE);
            tv_custom_size.setVisibility(View.VISIBLE);
            tv_custom_size.setText(bean.getCutomerServiceNum() + "");
        } else {
            view_custom_point.setVisibility(View.GONE);
            tv_custom_size.setVisibility(View.GONE);
            tv_custom_size.setText("");
        }
    }
}
