/*
 * Shows the phone-binding form and runs the resend countdown for the verification code. Taps on
 * the code and bind buttons pass the raw field text to the presenter given through setPresenter.
 * The presenter answers through onCodeSent, enableCodeButton, disableCodeButton and onBindSuccess.
 * onCodeSent starts a CountDownTask on the shared Timer. That task counts down one second per tick
 * while the fragment is resumed, and otherwise charges the wall-clock time since pauseTimeMillis.
 * onDestroy cancels the Timer.
 */
package com.valralor.news.module.bindmobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.network.retrofit.response.ApiResponse;

import java.util.Timer;
import java.util.TimerTask;

public class BindMobileFragmnet extends Fork_BaseFm  implements BindMobileContract.BindMobileView{

    BindMobileContract.Presenter presenter;
    @BindView(R.id.fn_login_name)
    EditText mUserName;
    @BindView(R.id.fn_login_verifica)
    EditText mUserVerifica;
    @BindView(R.id.bt_code)
    TextView getCode;
    @BindView(R.id.bt_bind)
    Button bindMobile;
    @BindView(R.id.bt_back)
    ImageView btback;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Each countdown started by onCodeSent is scheduled on this one Timer; onDestroy cancels it
     * and sets it to null.
     */
    Timer countDownTimer=new Timer();
    /**
     * Seconds left before another code may be requested; onCodeSent sets it to 59, CountDownTask
     * lowers it, and it reaches 0 when the resend state is restored.
     */
    int time=60;
    /**
     * Wall-clock time of the last pause, advanced as the countdown charges time spent in the
     * background.
     */
    long pauseTimeMillis=0;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_mobile;
    }

    @Override
    public String getTitle() {
        return getString(R.string.account_bingphone);
    }

    @Override
    public void initViews() {
        super.initViews();
        getCode.setOnClickListener(this);
        bindMobile.setOnClickListener(this);
        btback.setOnClickListener(this);
        mUserVerifica.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The bind button is enabled only when the mobile field is non-empty and the code
                // is exactly 4 characters; the watcher is attached only to the code field, so
                // editing just the mobile field does not re-run this check.
                if (mUserName.getText().toString().length() == 0 || mUserVerifica.getText().toString().length() != 4) {
                    bindMobile.setEnabled(false);
                    // Night mode picks the night variant of the disabled button background; the
                    // enabled branch below does the same.
                    bindMobile.setBackgroundResource(LoginManager.getInstance().isNightMode() == true ? R.drawable.fk_login_btn_unclick_night : R.drawable.fk_login_btn_unclick);
                } else {
                    bindMobile.setEnabled(true);
                    bindMobile.setBackgroundResource(LoginManager.getInstance().isNightMode() == true ? R.drawable.fk_login_btn_click_night : R.drawable.fk_login_btn_click);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.bt_code:
                // No validation here; BindMobilePresenter rejects empty or malformed numbers and
                // shows the toast.
                presenter.requestVerifyCode(mUserName.getText().toString());
                break;
            case R.id.bt_bind:
                presenter.submitBind(mUserName.getText().toString(),mUserVerifica.getText().toString());
                break;
            case R.id.bt_back:
                // The back case is last, so there is no fall-through; the activity finishes first
                // and IntentUtils.afterFinish then runs on it.
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
        }

    }

    public void attachPresenter(BindMobileContract.Presenter o) {
        setPresenter(o);
    }

    /**
     * BindMobilePresenter's constructor calls this, so creating a presenter with this view is
     * enough to wire them together.
     */
    public void setPresenter(BindMobileContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功");
        getActivity().finish();
    }

    @Override
    public void onCodeSent(ApiResponse response) {
        getCode.setClickable(true);
        // Trace: time becomes 59 and the label shows 59; the first tick, 1 s later, shows 59 and
        // lowers time to 58. The label keeps falling until 1; the next tick sets time to 0, and
        // the tick after that restores the resend state.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                time=59;
                // Removing the listener stops further code requests until CountDownTask reattaches
                // it when the count runs out.
                getCode.setOnClickListener(null);
                countDownTimer.schedule(new CountDownTask(),1000,1000);
                getCode.setText(time+"秒后重试");
            }
        });

    }

    @Override
    public void enableCodeButton() {
        // Only clickability changes; whether a tap does anything also depends on the listener that
        // onCodeSent removes.
        getCode.setClickable(true);
    }

    @Override
    public void disableCodeButton() {
        getCode.setClickable(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pads the title bar by the status bar height, using the home title height as its base.
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_title, rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        // The theme is reapplied on every resume, so a night-mode change made elsewhere shows on
        // return.
        if (LoginManager.getInstance().isNightMode() == true) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    public void applyDayTheme() {
        rootView.setBackgroundResource(R.color.login_bg_day);
    }

    public void applyNightTheme() {
        rootView.setBackgroundResource(R.color.content_bg_night);
    }

    @Override
    public void onPause() {
        super.onPause();
        // CountDownTask's paused branch measures the background time from this instant.
        pauseTimeMillis=System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set to null after cancelling, so the check stops a second destroy from
        // cancelling twice.
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    // Runs once per second to update the resend countdown on the code button.
    class CountDownTask extends TimerTask {

        @Override
        public void run() {
            // While resumed, each tick counts exactly one second; otherwise elapsed wall-clock
            // time is charged instead.
            if (isResumed()) {
                // With no activity the tick is skipped, but the task stays scheduled.
                if (getActivity()==null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time == 0) {
                            // This is TimerTask.cancel, which stops only this task, not the shared
                            // Timer.
                            cancel();
                            getCode.setText("重新发送");
                            getCode.setOnClickListener(BindMobileFragmnet.this);
                        } else {
                            getCode.setText(time+"秒后重试");
                            time--;
                        }
                    }
                });
            }else {
                if (getActivity()==null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity()==null) {
                            cancel();
                            return;
                        }
                        // Whole seconds since the pause or the last charge, e.g. time 40 with a
                        // 15.7 s pause gives 40 - 15 = 25.
                        long elapsedSeconds=(System.currentTimeMillis()-pauseTimeMillis)/1000;
                        // time can go below zero after a long pause; the <= 0 check below treats
                        // that as finished.
                        time=(int)(time-elapsedSeconds);
                        // Only whole seconds are charged, so the remainder carries to the next
                        // tick; after 15.7 s the mark moves 15000 ms and 0.7 s stays pending.
                        pauseTimeMillis+=elapsedSeconds*1000;
                        if (time <= 0) {
                           cancel();
                            getCode.setText("重新发送");
                            getCode.setOnClickListener(BindMobileFragmnet.this);

                        } else {
                           getActivity().runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   getCode.setText(time+"秒后重试");
                               }
                           });
                        }
                    }
                });
            }
        }
    }
}
