/*
 * Runs a two-step phone login. An eleven-digit number swaps the phone panel for the code panel and
 * asks the presenter for a code, and a four-character entry goes to the presenter for login. The
 * presenter answers through the LoginView callbacks here: these toggle the resend label and, on
 * success, clear stored unread counts and close the dialog. A java.util.Timer runs CountdownTask
 * each second, which decrements the shared MyApplication.TIME until the label offers a resend. The
 * timer is cancelled and nulled on stop or dismiss and rebuilt in onStart.
 */
package com.valralor.news.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.login.LoginContract;
import com.valralor.news.module.login.LoginModel;
import com.valralor.news.module.login.LoginPresenter;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.PhoneFormatter;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.view.UserPhoneEditText;
import com.valralor.news.view.customview.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Login dialog with two steps: phone entry, then a four-digit code. The resend countdown lives in
 * MyApplication.TIME so it survives the dialog being closed and reopened.
 */
public class FkLoginDialog extends Dialog implements View.OnClickListener, LoginContract.LoginView, UserPhoneEditText.OnPhoneInputListener, VerificationCodeView.OnCodeCompleteListener {
    @BindView(R.id.fn_login_name)
    UserPhoneEditText fn_login_name;

    @BindView(R.id.bt_login)
    ImageView bt_login;

    /**
     * Built in init from this view and a LoginModel over the dialog's context. Every code and
     * login request in this class goes through it.
     */
    private LoginContract.LoginPresenter presenter;

    private Context mContext;


    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built the
     * dialog. The view updates posted from onClick and onCodeReceived need that to be the main
     * thread.
     */
    private Handler mHandler = new Handler();

    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;

    @BindView(R.id.ll_code)
    LinearLayout ll_code;

    @BindView(R.id.btn_cancel)
    ImageView btn_cancel;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.icv)
    VerificationCodeView icv ;

    @BindView(R.id.ll_agreement)
    LinearLayout ll_agreement ;

    public static boolean enableAutoDismiss = true;

    @BindView(R.id.tv_code)
    TextView tv_code ;

    long lastClickTime = 0L;

    public void attachPresenter(Object presenter) {
        setPresenter((LoginContract.LoginPresenter) presenter);
    }

    public void setPresenter(LoginContract.LoginPresenter presenter) {

    }

    /**
     * The context must be an Activity. The agreement link and CountdownTask both cast it to
     * Activity and would throw ClassCastException otherwise.
     */
    public FkLoginDialog(Context context) {
        super(context,R.style.myDialogTheme);
        mContext = context ;
        init();
    }

    /**
     * Order matters. The content view must be set before ButterKnife.bind looks up the views, and
     * the listeners can only be attached after binding has filled the fields.
     */
    private void init() {
        presenter = new LoginPresenter(this, new LoginModel(mContext));

        setContentView(R.layout.login_dialog);

        ButterKnife.bind(this);

        fn_login_name.setOnSuccessListener(this);
        fn_login_name.setAreaVis();

        icv.setInputCompleteListener(this);
    }
    /**
     * A cancelled Timer cannot schedule again, so onStart creates a new one when this instance is
     * shown again.
     */
    Timer countdownTimer = new Timer();
    /**
     * Bound through ButterKnife to four views. tv_code is also given this listener directly when a
     * countdown reaches zero.
     */
    @Override
    @OnClick({R.id.bt_login,R.id.btn_cancel,R.id.ll_agreement,R.id.tv_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // A number of any other length does nothing here. onPhoneInputChanged already
                // keeps the button disabled in that case.
                if (fn_login_name.getPhone().length() == 11) {

                    if (PhoneValidator.isValidPhone(fn_login_name.getPhone())) {

                        ll_code.setVisibility(View.VISIBLE);
                        ll_phone.setVisibility(View.GONE);
                        tv_phone.setText("+86 "+ PhoneFormatter.format(fn_login_name.getPhone()));


                        // TIME above zero means an earlier countdown is still running, so no new
                        // request goes out and the countdown resumes instead. For example, TIME 30
                        // shows "30秒后重试" and reaches the resend label after about 31 seconds.
                        if (MyApplication.TIME <= 0){
                            presenter.sendVerifyCode(fn_login_name.getPhone(),"login");
                        }else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_code.setOnClickListener(null);
                                    countdownTimer.schedule(new CountdownTask(), 1000, 1000);
                                    tv_code.setText(MyApplication.TIME + "秒后重试");
                                }
                            });
                        }

                        // Clears any code typed in an earlier attempt, so onCodeComplete only sees
                        // fresh input.
                        icv.resetInput();

                    } else {
                        ToastUtils.showToast("手机号格式不正确哦!");
                    }
                }
                break;
            case R.id.btn_cancel:
                dismissDialog();
                break;
            case R.id.ll_agreement:
                // The dialog stays open underneath; only the agreement activity is started.
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 14);
                IntentUtils.putUrl(intent, "http://news.example/user_agreement.html");
                IntentUtils.putTitle(intent, mContext.getString(R.string.setting_agreement));
                IntentUtils.putFlag(intent, true);
                mContext.startActivity(intent);
                IntentUtils.afterStart((Activity)mContext);
                break;

            // The countdown start removes this label's listener. A resend can therefore come from
            // here only before the first countdown, or after CountdownTask restores the listener
            // at zero.
            case R.id.tv_code:
                presenter.sendVerifyCode(fn_login_name.getPhone(),"login");
                break ;
        }
    }

    @Override
    public void onPhoneInputChanged(String text) {
        // The trimmed length decides the button state. Exactly eleven characters enable it with
        // the "next" image; any other length disables it and shows the "unnext" image.
        String str = text.trim();
        if (str.length() == 0 || str.length() != 11) {
            bt_login.setEnabled(false);
            bt_login.setBackgroundResource(R.mipmap.fk_dialog_login_btn_unnext);
        } else {
            bt_login.setEnabled(true);
            bt_login.setBackgroundResource(R.mipmap.fk_dialog_login_btn_next);
        }

    }

    @Override
    public void onPhoneInputCleared(String text) {

    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Resets the unread dynamic and message values and the badge, reply and like counts to zero.
     * It then posts EVENT_CLEARDYNAMIC on the default EventBus and closes through dismissDialog,
     * so the timer is cancelled too.
     */
    @Override
    public void onLoginSuccess() {
        ToastUtils.showToast("登录成功");
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadDynamicKey, "0");
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().unreadMessageKey, "0");
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_BADGE_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_REPLY_COUNT, 0);
        SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_LIKE_COUNT, 0);

        EventBus.getDefault().post(new MessageEvent("EVENT_CLEARDYNAMIC"));

        dismissDialog();
    }

    @Override
    public void onDismissLoading() {

    }

    public void onCodeRequestError(ApiResponse vcodeResponse) {

    }

    @Override
    public void onBindSuccess() {
    }

    @Override
    public void onLoginResponse(ApiResponse result) {
    }

    @Override
    public void onCodeSending() {
        // Blocks a second request while one is in flight; onCodeIdle turns it back on.
        tv_code.setClickable(false);
    }

    /**
     * Re-enables the label, then, on the handler's thread, restarts the shared counter at 59 and
     * schedules one tick per second. From 59, the label shows 59 for two seconds, reaches 1 at 59
     * seconds and reads "重新发送" at 60.
     */
    @Override
    public void onCodeReceived(ApiResponse vcodeResponse) {
        tv_code.setClickable(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.TIME = 59;
                // A dialog closed before the code arrived has no timer; the next one resumes the
                // countdown.
                if (countdownTimer == null) {
                    return;
                }
                // With no listener, taps during the countdown do nothing; CountdownTask puts the
                // listener back at zero.
                tv_code.setOnClickListener(null);
                countdownTimer.schedule(new CountdownTask(), 1000, 1000);
                tv_code.setText(MyApplication.TIME + "秒后重试");
            }
        });
    }

    @Override
    public void onCodeIdle() {
        tv_code.setClickable(true);
    }


    @Override
    public void onCodeComplete() {
        // Only an entry of exactly four characters reaches loginWithCode, so a partial entry never
        // triggers a login.
        if (icv.getInputContent().length() == 4){
            presenter.loginWithCode(fn_login_name.getPhone(),icv.getInputContent());
        }

    }

    @Override
    public void onCodeIncomplete() {

    }

    /**
     * Closes through dismissDialog rather than dismiss, so the timer is cancelled as well.
     */
    @Override
    public void back() {
        dismissDialog();
    }


    /**
     * Cancels and drops the timer before dismissing. MyApplication.TIME is left as it is, so a
     * later dialog resumes from the remaining seconds. A second call is harmless because of the
     * null check.
     */
    public void dismissDialog(){
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null timer means this instance was stopped or dismissed earlier. The new Timer resumes
        // ticking from MyApplication.TIME only if the code panel was showing. If TIME is already
        // zero, the first tick shows the resend label.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            if (ll_code.getVisibility() == View.VISIBLE) {
                countdownTimer.schedule(new CountdownTask(), 1000, 1000);
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here stops ticks from touching views while the dialog is hidden. Nulling the
        // field lets onStart rebuild the timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onStop();
    }

    /**
     * Runs on the Timer's background thread, so each tick moves its view work to the UI thread
     * through the Activity. While TIME is above zero, a tick shows the value and then decrements
     * it. At zero, the tick cancels only this task, leaving the Timer usable, and restores the
     * resend label and its listener.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            ((Activity)mContext).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (MyApplication.TIME == 0) {
                                CountdownTask.this.cancel();
                                tv_code.setText("重新发送");
                                tv_code.setTextColor(mContext.getResources().getColor(R.color.login_text_info));
                                tv_code.setOnClickListener(FkLoginDialog.this);
                            } else {
                                tv_code.setTextColor(mContext.getResources().getColor(R.color.text_color_24_4));
                                tv_code.setText(MyApplication.TIME + "秒后重试");
                                MyApplication.TIME--;
                            }
                        }
                    }
            );
        }
    }
}
