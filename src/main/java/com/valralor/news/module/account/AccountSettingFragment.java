/*
 * Shows the account's mobile number and whether WeChat, QQ and Weibo are linked, reading each
 * state from UserManager. initViews makes the fragment the click listener for the four rows; a tap
 * either opens the bind-phone page or asks the presenter to link that account. The presenter, set
 * through setPresenter, calls back into the update methods after the server accepts a link and the
 * profile is refreshed. onResume redraws every row, so changes made on other screens show on
 * return.
 */
package com.valralor.news.module.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.UserManager;

/**
 * Shows which login methods are linked to the account; a tap on a row binds the mobile or links that account.
 */
public class AccountSettingFragment extends Fork_BaseFm implements AccountSettingContract.AccountSettingView {

    @BindView(R.id.mobile_layput)
    RelativeLayout mobileLayout;

    @BindView(R.id.wechat_layout)
    RelativeLayout wechatLayout;

    @BindView(R.id.qq_layout)
    RelativeLayout qqLayout;

    @BindView(R.id.sina_layout)
    RelativeLayout sinaLayout;

    @BindView(R.id.textView2)
    TextView mobile;

    @BindView(R.id.tv_wechat_bind)
    TextView weChat;

    @BindView(R.id.tv_qq_bind)
    TextView qq;

    @BindView(R.id.tv_sina_bind)
    TextView sina;

    /**
     * Set by AccountSettingPresenterImpl's constructor via setPresenter; onClick and
     * onActivityResult dereference it without a null check, so it must be set before either runs.
     */
    private AccountSettingContract.AccountSettingPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.account_setting_fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.account_setting);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The row fields are dereferenced here, so the views must already be bound when initViews
        // runs.
        mobileLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
    }

    /**
     * Rebuilds all four rows from UserManager: the mobile row shows the stored number, or the
     * bind-phone prompt when it is null or empty; each link row shows the bound text and color
     * when its open id is non-empty and the to-bind text and color otherwise. For example, an
     * empty QQ open id gives the account_tobind text in the account_tobind color.
     */
    private void refreshBindStatus() {
        mobile.setText(TextUtils.isEmpty(UserManager.getInstance().getMobile()) ? getString(R.string.account_bingphone) : UserManager.getInstance().getMobile());
        if (TextUtils.isEmpty(UserManager.getInstance().getWxOpenId())) {
            weChat.setText(getString(R.string.account_tobind));
            weChat.setTextColor(getResources().getColor(R.color.account_tobind));
        } else {
            weChat.setText(getString(R.string.account_bind));
            weChat.setTextColor(getResources().getColor(R.color.account_bind));
        }
        if (TextUtils.isEmpty(UserManager.getInstance().getQqOpenId())) {
            qq.setText(getString(R.string.account_tobind));
            qq.setTextColor(getResources().getColor(R.color.account_tobind));
        } else {
            qq.setText(getString(R.string.account_bind));
            qq.setTextColor(getResources().getColor(R.color.account_bind));
        }
        if (TextUtils.isEmpty(UserManager.getInstance().getWeiBoOpenId())) {
            sina.setText(getString(R.string.account_tobind));
            sina.setTextColor(getResources().getColor(R.color.account_tobind));
        } else {
            sina.setText(getString(R.string.account_bind));
            sina.setTextColor(getResources().getColor(R.color.account_bind));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // These ids must match the ones bound in AccountSettingBinding.
        switch (view.getId()) {
            case R.id.mobile_layput:
                // A tap on the mobile row does nothing once a number is stored; it opens the bind
                // page only when there is none.
                if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 16);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                }
                break;
            case R.id.wechat_layout:
                // Linking is asynchronous; the row changes only later, when the presenter calls
                // updateWeChatBindStatus.
                presenter.updateWeChatBindStatus();
                break;
            case R.id.qq_layout:
                presenter.updateQqBindStatus();
                break;
            case R.id.sina_layout:
                presenter.updateSinaBindStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row on each resume, so a number bound on the page opened from the mobile
        // row shows on return.
        refreshBindStatus();
        // The login hooks below have empty bodies; they run after the rows are refreshed.
        if (LoginManager.getInstance().isLogin()) {
            onLoggedIn();
        } else {
            onLoggedOut();
        }
    }

    public void onLoggedOut() {
    }

    public void onLoggedIn() {
    }


    @Override
    public void setPresenter(AccountSettingContract.AccountSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateQqBindStatus() {
        // Same rule as the QQ part of refreshBindStatus: a non-empty QQ open id shows as bound.
        if (TextUtils.isEmpty(UserManager.getInstance().getQqOpenId())) {
            qq.setText(getString(R.string.account_tobind));
            qq.setTextColor(getResources().getColor(R.color.account_tobind));
        } else {
            qq.setText(getString(R.string.account_bind));
            qq.setTextColor(getResources().getColor(R.color.account_bind));
        }
    }

    @Override
    public void updateWeChatBindStatus() {
        if (TextUtils.isEmpty(UserManager.getInstance().getWxOpenId())) {
            weChat.setText(getString(R.string.account_tobind));
            weChat.setTextColor(getResources().getColor(R.color.account_tobind));
        } else {
            weChat.setText(getString(R.string.account_bind));
            weChat.setTextColor(getResources().getColor(R.color.account_bind));
        }
    }

    @Override
    public void updateSinaBindStatus() {
        if (TextUtils.isEmpty(UserManager.getInstance().getWeiBoOpenId())) {
            sina.setText(getString(R.string.account_tobind));
            sina.setTextColor(getResources().getColor(R.color.account_tobind));
        } else {
            sina.setText(getString(R.string.account_bind));
            sina.setTextColor(getResources().getColor(R.color.account_bind));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter, which hands it to whichever login helpers exist;
        // the third-party login flows finish there.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
