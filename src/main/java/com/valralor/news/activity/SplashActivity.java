/*
 * Runs the launch screen. It goes fullscreen, shows a splash image and asks for storage and
 * phone-state permissions. Once they are granted, or the user accepts the rationale prompt, it
 * runs start. start fetches barrage settings into LoginManager, refreshes user info when a token
 * is saved, loads the bundled index.html into Constants.CONTENT_HTML in the background and
 * schedules a one-second task. That task either shows the guide pager and theme fragment on a
 * first launch, or opens ForkActivity and finishes this screen. onDestroy cancels a task that is
 * still pending and releases the guide.
 */
package com.valralor.news.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.config.AppConfig;
import com.valralor.news.bean.config.BarrageConfig;
import com.valralor.news.config.Constants;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.module.guide.LunBoManager;
import com.valralor.news.module.login.LoginModel;
import com.valralor.news.module.theme.splashtheme.SplashThemFragment;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.AssetUtils;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.WindowHelper;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SplashActivity extends FragmentActivity {

    @BindView(R.id.iv_splash)
    SimpleDraweeView iv_splash;
    @BindView(R.id.ll_guide)
    LinearLayout ll_guide;
    private LunBoManager guideManager;
    private Context mContext;

    /**
     * The two request codes let PermissionHelper tell the first permission request (101) from the
     * rationale flow (102).
     */
    private final int storageRequestCode = 101;

    private final int rationaleRequestCode = 102;

    // Holds the delayed guide task, so that onDestroy can cancel it.
    private final Handler guideHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this stays above the layout
        // inflation below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = this;

        WindowHelper.init(this);

        // Launched again from the launcher while the app's task already exists
        if (!isTaskRoot()) {
            // Finishing here leaves the existing task in front instead of stacking a second splash
            // on it; the return skips layout, binding and the permission request.
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.splash_layout);
        ButterKnife.bind(this);
        // Each launch that gets this far resets the login status flag, and both stored keys below,
        // to "0".
        LoginManager.getInstance().setStatus("0");

        ImageLoader.getInstance().loadResource(iv_splash, R.mipmap.fk_iv_splash);
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyLatest, "0");
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyOldest, "0");

        // start runs on grant. On denial a rationale prompt follows: confirming also runs start,
        // and cancelling closes the splash.
        PermissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                storageRequestCode, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        start();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.requestPermissionsWithRationale(SplashActivity.this,
                                getString(R.string.need_permission_splash),
                                new PermissionHelper.PermissionDeniedCallback() {
                                     @Override
                                     public void onConfirm() {
                                         start();
                                     }
                                     @Override
                                     public void onCancel() {
                                         finish();
                                     }
                                }, rationaleRequestCode);
                    }
                });

    }


    private void start() {

        // The config request runs on an IO thread and delivers its result on the main thread.
        // Nothing waits for it: scheduleGuide starts right after, so the next screen can open
        // before the barrage values reach LoginManager. Only a successful response with data
        // updates them.
        RetrofitClient.getApi().getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<AppConfig>() {

                    @Override
                    public void onResponse(ApiResponse<AppConfig> response) {
                        if (response.isSucess() && response.getData() != null) {
                            AppConfig appConfig = response.getData();
                            BarrageConfig barrageConfig = appConfig.getBarrage();
                            LoginManager.getInstance().setFetchSize(barrageConfig.getFetchSize());
                            LoginManager.getInstance().setRandomMin(barrageConfig.getRandomMin());
                            LoginManager.getInstance().setRandomMax(barrageConfig.getRandomMax());
                        }
                    }

                    @Override
                    public void onFailure(NetException ex) {

                    }
                });

        scheduleGuide();

        // The token is read again here, so the user-info refresh runs only when a saved token is
        // non-empty.
        Constants.TOKEN = LoginManager.getInstance().getToken();
        if (!TextUtils.isEmpty(Constants.TOKEN)) {
            new LoginModel(this).refreshUserInfo();
        }

        // Reads the asset on an IO thread without waiting for it; the emptiness check skips the
        // read when an earlier launch in the same process already filled CONTENT_HTML.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (TextUtils.isEmpty(Constants.CONTENT_HTML)) {
                    Constants.CONTENT_HTML = AssetUtils.readAsset(getAssets(), "index.html");
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    private void scheduleGuide() {

        // guideHandler is bound to the main looper. The delay is 1000 ms, and onDestroy cancels
        // a task still waiting.
        guideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // On a first launch the splash image gives way to the guide pager, and the theme
                // fragment is placed in its container; otherwise the main screen opens.
                if (LoginManager.getInstance().isFirstLaunch()) {
                    iv_splash.setVisibility(View.GONE);
                    guideManager = new LunBoManager(mContext);
                    ll_guide.addView(guideManager.createView());
                    ll_guide.setVisibility(View.VISIBLE);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.splash_theme_fl, new SplashThemFragment());
                    // commitAllowingStateLoss lets the commit go through even if the activity
                    // state was saved before the delayed task fires, for example when the user
                    // left the screen within that second.
                    transaction.commitAllowingStateLoss();
                } else {
                    openForkActivity();
                }

            }
        }, 1000);
    }


    public void openForkActivity() {
        // Finishing after the start removes the splash from the back stack, and the fade override
        // applies to this switch because it follows startActivity and finish.
        Intent mainIntent = new Intent(this, ForkActivity.class);
        startActivity(mainIntent);
        finish();
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so that PermissionHelper receives them with their request code,
        // 101 or 102.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Activity results are also handed to PermissionHelper, together with this activity.
        PermissionHelper.handleActivityResult(requestCode, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so the guide task cannot touch
        // views or open ForkActivity after destruction.
        guideHandler.removeCallbacksAndMessages(null);
        // guideManager exists only after the first-launch branch has run.
        if (guideManager != null) {
            guideManager.destory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void showThemeFragment() {
        // Swaps the visible guide container for the theme fragment's container; the fragment
        // itself was added in the first-launch branch.
        ll_guide.setVisibility(View.GONE);
        findViewById(R.id.splash_theme_fl).setVisibility(View.VISIBLE);
    }


}
