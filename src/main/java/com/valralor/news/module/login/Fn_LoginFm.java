/*
 * Phone-number login or phone-binding screen: the user types a mobile number and a four-character
 * verification code. Clicks or the keyboard's go/enter key pass that input to a
 * LoginContract.LoginPresenter, which reports back through the view callbacks here. loginType
 * chooses between login ("login") and binding (any other value) for the button label, the code
 * request and the submit call. After a code arrives, one shared Timer runs CountdownTask every
 * second to keep the code button inert and show the seconds left, using lastPauseTime from onPause
 * to catch up while the fragment is not resumed. On success the screen resets unread counters,
 * posts an event and finishes its activity.
 */
package com.valralor.news.module.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.login.LoginBean;
import com.valralor.news.bean.login.VerifyCodeBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.view.SkinHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆界面
 */

public class Fn_LoginFm extends Fork_BaseFm implements TextWatcher, LoginContract.LoginView {
    private SkinHelper skinHelper;

    @BindView(R.id.bt_login)
    Button mLoginButton;
    @BindView(R.id.fn_login_name)
    EditText mUserName;
    @BindView(R.id.fn_login_verifica)
    EditText mUserVerifica;
    @BindView(R.id.bt_code)
    TextView getCode;
    @BindView(R.id.bt_back)
    ImageView btback;
    @BindView(R.id.fn_login_qq)
    Button qqLogin;
    @BindView(R.id.fn_login_weixin)
    Button wxLogin;
    @BindView(R.id.fn_login_xl)
    Button sinaLogin;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;


    /**
     * Must be set through setPresenter or attachPresenter before any click, editor action or
     * activity result, because those paths call it with no null check.
     */
    private LoginContract.LoginPresenter presenter;
    private VerifyCodeBean verifyCode;
    private LoginBean loginInfo;
    /**
     * One Timer serves every countdown; onDestroy cancels it and sets it to null.
     */
    Timer countdownTimer = new Timer();
    /**
     * Seconds left in the code countdown: onCodeReceived sets it and CountdownTask lowers it on
     * the UI thread.
     */
    int time = 60;
    /**
     * Wall-clock milliseconds of the last pause; CountdownTask moves it forward by whole seconds
     * as it subtracts paused time.
     */
    long lastPauseTime = 0;
    /**
     * Only ever used to hide ll_bottom in onResume; false leaves the layout's own visibility.
     */
    private boolean hideBottom = true;
    private String loginType = "login";

    /**
     * Casts blindly, so an object that is not a LoginContract.LoginPresenter throws
     * ClassCastException.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((LoginContract.LoginPresenter) presenter);
    }

    @Override
    public void initViews() {
        super.initViews();
        skinHelper = SkinHelper.getInstance(mContext);
        ButterKnife.bind(this, rootView);
        // The last mobile is filled in before the text listeners are added, so it does not fire
        // afterTextChanged; the button keeps applyTheme's unclick background until the first edit.
        mUserName.setText(LoginManager.getInstance().getLastMobile());
        initEditorAction();
        mUserName.addTextChangedListener(this);
        mUserVerifica.addTextChangedListener(this);

        // The label is chosen only once, here; a later setType changes what onClick submits but
        // not this text.
        if (TextUtils.equals(loginType, "login")) {
            mLoginButton.setText(getString(R.string.news_login));
        } else {
            mLoginButton.setText(getString(R.string.news_bind));
        }
        applyTheme();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_fm_login;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by CountdownTask to work out how much time passed while the fragment was paused.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    @OnClick({R.id.bt_back, R.id.bt_code, R.id.bt_login, R.id.fn_login_weixin, R.id.fn_login_qq, R.id.fn_login_xl})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_back:
                back();
                break;
            case R.id.bt_code:
                // loginType is passed along as the code type, so login and binding request their
                // codes differently.
                presenter.sendVerifyCode(mUserName.getText().toString(), loginType);
                break;
            case R.id.bt_login:
                if (TextUtils.equals(loginType, "login")) {
                    presenter.loginWithCode(mUserName.getText().toString(), mUserVerifica.getText().toString());
                } else {
                    presenter.bindPhone(mUserName.getText().toString(), mUserVerifica.getText().toString());
                }
                break;
            case R.id.fn_login_qq:
                presenter.onQqLogin();
                break;
            case R.id.fn_login_weixin:
                presenter.onWeixinLogin();
                break;
            case R.id.fn_login_xl:
                presenter.onSinaLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_title, rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        // Nothing here makes ll_bottom visible again, so hiding lasts for the life of the view.
        if (hideBottom) {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    public void applyTheme() {
        skinHelper.applyBackground(rootView, R.id.ll_main,
                R.color.login_bg_day);
        skinHelper.applyBackground(rootView, R.id.view_phone,
                R.color.setting_viewline_day);
        skinHelper.applyBackground(rootView, R.id.view_code,
                R.color.setting_viewline_day);
        skinHelper.applyBackground(rootView, R.id.view_left,
                R.color.setting_viewline_day);
        skinHelper.applyBackground(rootView, R.id.view_right,
                R.color.setting_viewline_day);
        // Always the day unclick drawable; the night variant only appears once afterTextChanged
        // runs.
        mLoginButton.setBackgroundResource(R.drawable.fk_login_btn_unclick);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enabled only for a non-empty number and a code of exactly four characters; e.g. "123" or
        // "12345" disables the button, "1234" enables it.
        if (mUserName.getText().toString().length() != 0 && mUserVerifica.getText().toString().length() == 4) {
            mLoginButton.setEnabled(true);
            mLoginButton.setBackgroundResource(LoginManager.getInstance().isNightMode() ? R.drawable.fk_login_btn_click_night : R.drawable.fk_login_btn_click);
        } else {
            mLoginButton.setEnabled(false);
            mLoginButton.setBackgroundResource(LoginManager.getInstance().isNightMode() ? R.drawable.fk_login_btn_unclick_night : R.drawable.fk_login_btn_unclick);
        }
    }

    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        // The message is shown as a progress dialog, not a toast; onDismissLoading closes it.
        showProgressDialog(message);
    }

    @Override
    public void onDismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onLoginSuccess() {
        // Clears the unread dynamic/message values and the badge, reply and like counts, and posts
        // EVENT_CLEARDYNAMIC so other screens can drop their unread state.
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadDynamicKey, "0");
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadMessageKey, "0");
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_BADGE_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_REPLY_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_LIKE_COUNT, 0);
        EventBus.getDefault().post(new MessageEvent("EVENT_CLEARDYNAMIC"));
        ToastUtils.showToast("登录成功");
        getActivity().finish();
        IntentUtils.afterFinish(getActivity());
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功");
        getActivity().finish();
        IntentUtils.afterFinish(getActivity());
    }

    @Override
    public void onLoginResponse(ApiResponse result) {
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadDynamicKey, "0");
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadMessageKey, "0");
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_BADGE_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_REPLY_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_LIKE_COUNT, 0);
        EventBus.getDefault().post(new MessageEvent("EVENT_CLEARDYNAMIC"));
        ToastUtils.showToast("登录成功");
        getActivity().finish();
        IntentUtils.afterFinish(getActivity());
        // result and its data must be non-null, and the data must be a LoginBean. An account with
        // no mobile then opens Fn_NomalActivity with page type 16.
        if (TextUtils.isEmpty(((LoginBean) result.getData()).getMobile())) {
            Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
            IntentUtils.putPageType(intent, 16);
            startActivity(intent);
            IntentUtils.afterStart(getActivity());
        }
    }

    @Override
    public void onCodeSending() {
        getCode.setClickable(false);
    }

    @Override
    public void onCodeReceived(ApiResponse result) {
        getCode.setClickable(true);
        if (result != null) {
            verifyCode = (VerifyCodeBean) result.getData();
            // 获取到的验证码显示到输入框中
            mUserVerifica.setText(verifyCode.getVerifyCode());
        }
        // Runs on mHandler's thread. The text shows 59 at once, and the first tick comes 1000 ms
        // later. Trace: tick 1 shows 59 and sets time to 58, tick 59 shows 1 and sets it to 0, and
        // tick 60 cancels and offers a resend, about 60 s in all. A null result still starts the
        // countdown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                time = 59;
                // Removing the listener, not just making the button unclickable, keeps taps inert
                // until CountdownTask puts a listener back.
                getCode.setOnClickListener(null);
                countdownTimer.schedule(new CountdownTask(), 1000, 1000);
                getCode.setText(time + "秒后重试");
            }
        });
    }

    @Override
    public void onCodeIdle() {
        getCode.setClickable(true);
    }

    @Override
    public void back() {
        getActivity().finish();
        IntentUtils.afterFinish(getActivity());
    }

    private void initEditorAction() {
        mUserVerifica.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires on the IME "go" action or a hardware Enter key. Unlike the button, it is
                // not gated by afterTextChanged's four-character check. It returns true to consume
                // the event.
                if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.equals(loginType, "login")) {
                        presenter.loginWithCode(mUserName.getText().toString(), mUserVerifica.getText().toString());
                    } else {
                        presenter.bindPhone(mUserName.getText().toString(), mUserVerifica.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter after the base class has handled it.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each tick runs on the Timer's thread, so all view changes are posted to the UI thread. It
     * cancels only itself, leaving countdownTimer usable.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {

            if (isResumed()) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // time reaches 0 only after "1" has been shown, so the resend text
                            // replaces it one tick later.
                            if (time == 0) {
                                CountdownTask.this.cancel();
                                getCode.setText("重新发送");
                                // The fragment itself becomes the listener, so later taps reach
                                // onClick directly instead of through the listener bound at
                                // startup.
                                getCode.setOnClickListener(Fn_LoginFm.this);
                            } else {
                                getCode.setText(time + "秒后重试");
                                time--;
                            }
                        }
                    });
                }
            } else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (getActivity() == null) {
                                CountdownTask.this.cancel();
                            } else {

                                // Only whole seconds count: paused 2.7 s with time 40 gives
                                // elapsed 2, time 38 and lastPauseTime + 2000, and the 0.7 s left
                                // over carries into the next tick.
                                long elapsed = (System.currentTimeMillis() - lastPauseTime) / 1000;
                                time -= elapsed;
                                lastPauseTime += elapsed * 1000;

                                // Uses <= because a long pause can take time below zero in one
                                // step.
                                if (time <= 0) {
                                    CountdownTask.this.cancel();
                                    getCode.setText("重新发送");
                                    getCode.setOnClickListener(Fn_LoginFm.this);
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getCode.setText(time + "秒后重试");
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any running CountdownTask from touching views after destruction, and
        // the null marks the timer as gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void setHideBottom(boolean hideBottom) {
        this.hideBottom = hideBottom;
    }

    public void setType(String type) {
        this.loginType = type;
    }
}
