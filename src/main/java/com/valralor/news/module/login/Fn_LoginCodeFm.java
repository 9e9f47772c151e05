/*
 * Screen where the user enters a four-character code sent to a phone number; the presenter does
 * the sending and checking, and this fragment drives the views and the resend countdown. The host
 * must call setPhone and setPresenter (or attachPresenter) before initViews runs, because
 * initViews uses both right away. initViews shows the number and then either asks for a code or,
 * if MyApplication.TIME still holds seconds from an earlier countdown, resumes counting from
 * there. CountdownTask runs on a Timer, lowers the shared TIME, and turns tv_code back into a
 * resend button at zero. Presenter callbacks toggle loading and clickability; on login or bind
 * success the screen resets unread counters and closes the activity.
 */
package com.valralor.news.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.login.LoginBean;
import com.valralor.news.bean.login.VerifyCodeBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.PhoneFormatter;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.view.customview.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class Fn_LoginCodeFm extends Fork_BaseFm implements LoginCodeContract.LoginCodeView, VerificationCodeView.OnCodeCompleteListener {
    @BindView(R.id.icv)
    VerificationCodeView codeView;
    /**
     * Raw number from setPhone: shown with a +86 prefix after PhoneFormatter, and passed
     * unformatted to sendCode and submitCode.
     */
    private String phone;
    private LoginCodeContract.LoginCodePresenter presenter;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Sent with every sendCode call; setType replaces this default and must run before initViews
     * to affect the first automatic send.
     */
    private String type = "login";
    private VerifyCodeBean verifyCode;
    /**
     * One Timer serves every CountdownTask scheduled by initViews or onSendCodeSuccess; onDestroy
     * cancels it and sets it to null, so nothing may schedule on it afterwards.
     */
    Timer timer = new Timer();
    /**
     * Wall-clock mark set in onPause; the paused branch of CountdownTask measures from it and
     * moves it forward only by whole seconds, so leftover fractions carry into the next tick.
     */
    long pauseTimeMillis = 0;

    /**
     * Untyped entry point for the presenter; the cast throws ClassCastException for anything that
     * is not a LoginCodePresenter.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((LoginCodeContract.LoginCodePresenter) presenter);
    }

    @Override
    public void initViews() {
        super.initViews();
        ButterKnife.bind(this, this.rootView);
        this.tv_phone.setText("+86 " + PhoneFormatter.format(this.phone));
        this.codeView.setInputCompleteListener(this);
        // A positive TIME means a countdown from an earlier send is still running, so no new code
        // is requested; at zero or below a code is sent at once with the current type.
        if (MyApplication.TIME <= 0) {
            this.presenter.sendCode(this.phone, this.type);
        } else {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With the listener removed, tv_code cannot resend until CountdownTask sets
                    // the listener back at zero.
                    Fn_LoginCodeFm.this.tv_code.setOnClickListener(null);
                    // First tick after one second, then one tick every second.
                    Fn_LoginCodeFm.this.timer.schedule(new CountdownTask(), 1000, 1000);
                    Fn_LoginCodeFm.this.tv_code.setText(MyApplication.TIME + "秒后重试");
                }
            });
        }
        this.codeView.attachActivity(getActivity());
    }

    /**
     * One tick of the resend countdown, run on the Timer thread, with every view change posted to
     * the UI thread. While the fragment is resumed, each tick subtracts one from TIME. Otherwise
     * the tick subtracts the whole seconds of wall-clock time elapsed since pauseTimeMillis.
     */
    class CountdownTask extends TimerTask {
        CountdownTask() {
        }

        public void run() {
            if (Fn_LoginCodeFm.this.isResumed()) {
                if (Fn_LoginCodeFm.this.getActivity() != null) {
                    Fn_LoginCodeFm.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // The label shows the current value before the decrement; the tick
                            // that finds zero stops the task and restores the resend listener.
                            if (MyApplication.TIME == 0) {
                                CountdownTask.this.cancel();
                                Fn_LoginCodeFm.this.tv_code.setText("重新发送");
                                Fn_LoginCodeFm.this.tv_code.setOnClickListener(Fn_LoginCodeFm.this);
                                return;
                            }
                            Fn_LoginCodeFm.this.tv_code.setText(MyApplication.TIME + "秒后重试");
                            MyApplication.TIME = MyApplication.TIME - 1;
                        }
                    });
                }
            } else if (Fn_LoginCodeFm.this.getActivity() != null) {
                Fn_LoginCodeFm.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The activity can be gone by the time this runnable runs, so the task
                        // stops itself instead of touching views.
                        if (Fn_LoginCodeFm.this.getActivity() == null) {
                            CountdownTask.this.cancel();
                            return;
                        }
                        // While not resumed, take off the whole seconds passed since onPause or
                        // since the last such tick
                        long elapsed = (System.currentTimeMillis() - Fn_LoginCodeFm.this.pauseTimeMillis) / 1000;
                        // Example: a tick 2.5 s after onPause gives elapsed 2, TIME drops by 2,
                        // and pauseTimeMillis moves 2000 ms forward, leaving 500 ms to count on
                        // the next tick.
                        MyApplication.TIME = (int) (MyApplication.TIME - elapsed);
                        Fn_LoginCodeFm.this.pauseTimeMillis += elapsed * 1000;
                        // Uses <= because one tick can subtract several seconds and pass zero;
                        // this end state also resets the text colour.
                        if (MyApplication.TIME <= 0) {
                            CountdownTask.this.cancel();
                            Fn_LoginCodeFm.this.tv_code.setText("重新发送");
                            Fn_LoginCodeFm.this.tv_code.setTextColor(Fn_LoginCodeFm.this.mContext.getResources().getColor(R.color.login_text_info));
                            Fn_LoginCodeFm.this.tv_code.setOnClickListener(Fn_LoginCodeFm.this);
                            return;
                        }
                        // This code already runs on the UI thread, so this only queues the label
                        // and colour update after the current runnable.
                        Fn_LoginCodeFm.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Fn_LoginCodeFm.this.tv_code.setText(MyApplication.TIME + "秒后重试");
                                Fn_LoginCodeFm.this.tv_code.setTextColor(Fn_LoginCodeFm.this.mContext.getResources().getColor(R.color.text_color_24_4));
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_fm_login_code;
    }

    public void onPause() {
        super.onPause();
        // Marks the moment the paused branch of CountdownTask counts from.
        this.pauseTimeMillis = System.currentTimeMillis();
    }

    @Override
    @OnClick({R.id.tv_code, R.id.bt_back})
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bt_back) {
            back();
        } else if (id == R.id.tv_code) {
            this.presenter.sendCode(this.phone, this.type);
        }
    }

    public void onResume() {
        super.onResume();
        StatusBarUtils.adjustViewForStatusBar(this.mContext, this.rl_title, this.rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
    }

    public void setPresenter(LoginCodeContract.LoginCodePresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onRequestStart(String action) {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        hideLoading2();
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showToast("登录成功");
        Intent intent = new Intent();
        intent.putExtra("RESULT", true);
        // The activity result is code 500 with RESULT set to true. The unread keys in AppConfig2
        // and the three counts in SharedPrefsUtils are zeroed, and EVENT_CLEARDYNAMIC is posted
        // before the activity finishes.
        getActivity().setResult(500, intent);
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadDynamicKey, "0");
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadMessageKey, "0");
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_BADGE_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_REPLY_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_LIKE_COUNT, 0);
        EventBus.getDefault().post(new MessageEvent("EVENT_CLEARDYNAMIC"));
        getActivity().finish();
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功");
        getActivity().finish();
        IntentUtils.afterFinish(getActivity());
    }

    /**
     * Same counter reset as onLoginSuccess; if the account has no mobile number, page type 16 is
     * opened after this screen finishes.
     */
    @Override
    public void onLoginResponse(ApiResponse<LoginBean> response) {
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadDynamicKey, "0");
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadMessageKey, "0");
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_BADGE_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_REPLY_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_LIKE_COUNT, 0);
        EventBus.getDefault().post(new MessageEvent("EVENT_CLEARDYNAMIC"));
        getActivity().finish();
        IntentUtils.afterFinish(getActivity());
        // getData() must be non-null here; a null or empty mobile opens the follow-up page.
        if (TextUtils.isEmpty(response.getData().getMobile())) {
            Intent it = new Intent(getActivity(), Fn_NomalActivity.class);
            IntentUtils.putPageType(it, 16);
            startActivity(it);
            IntentUtils.afterStart(getActivity());
        }
    }

    @Override
    public void onSendCodeStart() {
        // Blocks repeat taps while a send request is in flight; onSendCodeSuccess and
        // onSendCodeEnd make the view clickable again.
        this.tv_code.setClickable(false);
    }

    @Override
    public void onSendCodeSuccess(ApiResponse<VerifyCodeBean> rsp) {
        this.tv_code.setClickable(true);
        if (rsp != null) {
            this.verifyCode = rsp.getData();
        }
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Restarts the shared countdown at 59 and removes the listener. tv_code stays
                // clickable but does nothing until CountdownTask restores the listener at zero.
                MyApplication.TIME = 59;
                Fn_LoginCodeFm.this.tv_code.setOnClickListener(null);
                Fn_LoginCodeFm.this.timer.schedule(new CountdownTask(), 1000, 1000);
                Fn_LoginCodeFm.this.tv_code.setText(MyApplication.TIME + "秒后重试");
            }
        });
    }

    @Override
    public void onSendCodeEnd() {
        this.tv_code.setClickable(true);
    }

    @Override
    public void back() {
        getActivity().finish();
        IntentUtils.afterFinish(getActivity());
    }

    @Override
    public void onCodeComplete() {
        // Submits only when exactly four characters are entered; any other length is ignored.
        if (this.codeView.getInputContent().length() == 4) {
            this.presenter.submitCode(this.phone, this.codeView.getInputContent());
        }
    }

    @Override
    public void onCodeIncomplete() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first, then the presenter handles it.
        this.presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a second onDestroy call, since the field is cleared after the
        // first.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void setType(String type2) {
        this.type = type2;
    }

    public void setPhone(String phone2) {
        this.phone = phone2;
    }
}
