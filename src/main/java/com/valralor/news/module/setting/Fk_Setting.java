/*
 * Settings screen fragment. It shows and edits night mode, the bullet switch and the font size,
 * reports the app version and cache size, and handles clearing the cache, logging out and opening
 * other pages. initViews gets the SkinHelper, runs dismissLoading to sync the controls with
 * LoginManager, and asks the presenter for a version check. The result comes back through
 * showVersionUpdate and is stored on view_check_point for a later rl_check click. onClick accepts
 * at most one click per second and branches on the view id. bindPresenter or setPresenter must run
 * before initViews.
 */
package com.valralor.news.module.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.base.PresenterBindable;
import com.valralor.news.bean.version.VersionBean;
import com.valralor.news.config.Constants;
import com.valralor.news.dialog.ConfirmDialogs;
import com.valralor.news.dialog.ConfirmDialog.ConfirmListener;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.newscontent.ArticleCache;
import com.valralor.news.module.newscontent.FavorCache;
import com.valralor.news.module.newscontent.ReadRecordCache;
import com.valralor.news.utils.ActPrefs;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.AppInfo;
import com.valralor.news.utils.CacheUtils;
import com.valralor.news.utils.FileCacheUtils;
import com.valralor.news.utils.FileUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.ThemeHelper;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.view.SkinHelper;
import com.valralor.news.view.SwitchButton;

import jq.mini.ui.JQ_GetFileSizeUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the ConfirmListener for the clear-cache dialog. Logout uses its own anonymous listener
 * instead.
 */
public class Fk_Setting extends Fork_BaseFm implements ConfirmListener, PresenterBindable, SettingContract.SettingView {

    private SettingContract.SettingPresenterContract presenter;
    private FileUtils pageHelper;

    @BindView(R.id.rl_account)
    public RelativeLayout rl_account;
    @BindView(R.id.rl_font)
    public RelativeLayout rl_font;
    @BindView(R.id.ll_all)
    public LinearLayout ll_all;
    @BindView(R.id.tv_big)
    public TextView tv_big;
    @BindView(R.id.tv_center)
    public TextView tv_center;
    @BindView(R.id.tv_nomal)
    public TextView tv_nomal;
    @BindView(R.id.tv_small)
    public TextView tv_small;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_font_dis)
    public TextView tv_font_dis;
    @BindView(R.id.rl_check)
    public RelativeLayout rl_check;
    @BindView(R.id.tv_check_size)
    public TextView tv_check_size;
    @BindView(R.id.tv_cache_size)
    public TextView tv_cache_size;
    @BindView(R.id.view_check_point)
    public View view_check_point;
    @BindView(R.id.rl_agreement)
    public RelativeLayout rl_agreement;

    @BindView(R.id.rl_logout)
    public RelativeLayout rl_logout;
    @BindView(R.id.rl_cache)
    public RelativeLayout rl_cache;
    @BindView(R.id.iv)
    public ImageView iv;
    @BindView(R.id.rl_night)
    public RelativeLayout rl_night;
    @BindView(R.id.bt_sp)
    public SwitchButton bt_sp;
    @BindView(R.id.sb_bullet)
    public SwitchButton sb_bullet;
    @BindView(R.id.rl_about)
    public RelativeLayout rl_about;
    /**
     * ButterKnife only needs bound fields to be non-private, so package access works here like
     * public does for the other fields.
     */
    @BindView(R.id.view_bg)
    View view_bg;
    private SkinHelper loadingDialog;
    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first click always
     * passes the one-second check in onClick.
     */
    private long lastClickTime = 0;


    /**
     * Casts without checking, so any object that is not a SettingPresenterContract throws
     * ClassCastException.
     */
    public void bindPresenter(Object presenter) {
        setPresenter(((SettingContract.SettingPresenterContract) presenter));
    }

    @Override
    public String getTitle() {
        return mContext.getResources().getString(R.string.setting);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same sync as initViews, so the switches, labels and cache size reflect changes
        // made while another page was showing.
        dismissLoading();
    }

    @Override
    public void initViews() {
        super.initViews();
        loadingDialog = SkinHelper.getInstance(mContext);
        dismissLoading();

        // presenter must already be set here, or this call throws NullPointerException. The answer
        // arrives later through showVersionUpdate.
        presenter.checkVersionUpdate();


        // Only logged-in users see the account row. dismissLoading applies the same rule to the
        // logout row.
        if (LoginManager.getInstance().isLogin()) {
            rl_account.setVisibility(View.VISIBLE);
        } else {
            rl_account.setVisibility(View.GONE);
        }
    }

    public void setPresenter(SettingContract.SettingPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissLoading() {
        // Syncs both switches with LoginManager and attaches their listeners. It also hands six
        // row ids to setClickListeners, fills the version, cache and font labels, and shows the
        // logout row only when logged in. It runs from initViews and from every onResume, so each
        // run measures the cache size again.
        pageHelper = new FileUtils();

        // On the first run no listener is attached yet, so restoring the stored state here cannot
        // reach the listeners set below.
        if (LoginManager.getInstance().isNightMode()) {
            bt_sp.setChecked(true);
        } else {
            bt_sp.setChecked(false);
        }
        if (LoginManager.getInstance().isBulletOn()) {
            sb_bullet.setChecked(true);
        } else {
            sb_bullet.setChecked(false);
        }
        bt_sp.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The choice is stored first, then ThemeHelper applies NightTheme or DayTheme to
                // the hosting activity.
                LoginManager.getInstance().setNightMode(isChecked);
                if (isChecked) {
                    ThemeHelper.switchTheme(getActivity(), R.style.NightTheme);//设置主题
                } else {
                    ThemeHelper.switchTheme(getActivity(), R.style.DayTheme);//设置主题

                }
            }
        });
        sb_bullet.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if (isChecked) {
                    LoginManager.getInstance().setBulletOn(true);
                } else {
                    LoginManager.getInstance().setBulletOn(false);
                }
            }
        });

        setClickListeners(rootView,
                R.id.rl_account,
                R.id.rl_font,
                R.id.rl_check,
                R.id.rl_cache,
                R.id.rl_about,
                R.id.rl_logout
        );

        // Shows the versionName of the installed package.
        tv_check_size.setText("当前版本  " + AppInfo.getPackageInfo(getActivity()).versionName);


        // Adds the sizes of the Fresco main disk cache, CacheUtils and FileCacheUtils off the main
        // thread, formats the total, and passes it to the main thread for display.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                long cache = 0L;
                cache += Fresco.getImagePipelineFactory().getMainFileCache().getSize();
                cache += CacheUtils.getCacheSize();
                cache += FileCacheUtils.getInstance().getCacheSize(mContext);

                // A negative total is shown as 0 before formatting.
                long memory = cache >= 0 ? cache : 0;

                String cacheStr = JQ_GetFileSizeUtil.getInstance().FormetFileSize(memory);
                subscriber.onNext(cacheStr);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                showCacheSize((String) o);
            }

            @Override
            public void onCompleted() {
            }

            // If sizing fails, tv_cache_size keeps its previous text.
            @Override
            public void onError(Throwable e) {
            }

            public void showCacheSize(String cache) {
                // Adjusts the formatter's output. Every ".00" becomes "0.00", and a zero-byte
                // result is shown in megabytes: ".00B" becomes "0.00B" and then "0.00M", the same
                // text clearCache writes.
                if (cache.startsWith(".00")) {
                    cache = cache.replace(".00", "0.00");
                }
                if (TextUtils.equals("0.00B", cache)) {
                    cache = "0.00M";
                }

                tv_cache_size.setText("当前缓存  " + cache);
            }
        });

        if (LoginManager.getInstance().isLogin()) {
            rl_logout.setVisibility(View.VISIBLE);
        } else {
            rl_logout.setVisibility(View.GONE);
        }

        // TextView.setTextSize with a single argument uses sp units, so the preview matches the
        // stored size in sp.
        tv_font_dis.setTextSize(LoginManager.getInstance().getFontSize());
        tv_font_dis.setText(LoginManager.getInstance().getFontSizeText());
    }

    @Override
    public void showVersionUpdate(boolean update, VersionBean bean) {

        // The dot becomes visible only when update is true. The bean is set as its tag either way,
        // and a later rl_check click reads a visible dot as an available update and takes the bean
        // back from the tag.
        if (update) {
            view_check_point.setVisibility(View.VISIBLE);
        }

        view_check_point.setTag(bean);
    }

    @Override
    @OnClick({2131231250, 2131231196, 2131231233, 2131231197, 2131231190, 2131230979, 2131231060})
    public void onClick(View view) {
        // super.onClick runs before the debounce check, so the base class sees every click,
        // including ones this method then ignores.
        super.onClick(view);
        // Drops clicks less than 1000 ms after the last accepted one. Taps at 0 ms and 800 ms run
        // only the first; a tap at 1000 ms runs.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.rl_account:
                Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 15);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.rl_font:
                // The font panel and the dimming view_bg are shown together here, and every
                // closing branch below hides both and plays the bottom animation.
                ll_all.setVisibility(View.VISIBLE);
                view_bg.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
                ll_all.startAnimation(animation);
                break;
            case R.id.ll_all:
                ll_all.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(animation1);
                break;
            case R.id.tv_big:
                // Each size option stores the size, previews it in tv_font_dis and closes the
                // panel: big is 19, center 17, normal 15 and small 13.
                LoginManager.getInstance().setFontSize(19);
                tv_font_dis.setTextSize(19f);
                tv_font_dis.setText(getString(R.string.text_size_big));
                ll_all.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                Animation animation2 = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(animation2);
                break;
            case R.id.tv_center:
                LoginManager.getInstance().setFontSize(17);
                tv_font_dis.setTextSize(17f);
                tv_font_dis.setText(getString(R.string.text_size_center));
                ll_all.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                Animation animation3 = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(animation3);
                break;
            case R.id.tv_nomal:
                LoginManager.getInstance().setFontSize(15);
                tv_font_dis.setTextSize(15f);
                tv_font_dis.setText(getString(R.string.text_size_nomal));
                ll_all.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                Animation animation4 = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(animation4);
                break;
            case R.id.tv_small:
                LoginManager.getInstance().setFontSize(13);
                tv_font_dis.setTextSize(13f);
                tv_font_dis.setText(getString(R.string.text_size_small));
                ll_all.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                Animation animation5 = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(animation5);
                break;
            case R.id.tv_cancel:
            case R.id.view_bg:
                ll_all.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                Animation animation6 = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(animation6);
                break;
            case R.id.rl_about:
                Intent intent1 = new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent1, 11);
                startActivity(intent1);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.rl_agreement:
                Intent intent1n = new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent1n, 14);
                IntentUtils.putUrl(intent1n, "http://terms.example/user_agreement.html");
                IntentUtils.putTitle(intent1n, getString(R.string.setting_agreement));
                IntentUtils.putFlag(intent1n, true);
                startActivity(intent1n);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.rl_cache:
                // The clearing itself happens in confirm, which the dialog calls through this
                // fragment as its ConfirmListener.
                ConfirmDialogs.showTipConfirm(mContext, getString(R.string.setting_cache_content), this);

                break;
            case R.id.rl_check:
                // A visible dot means showVersionUpdate reported an update. The tagged bean
                // supplies the URL and description for the update dialog, and an empty URL shows
                // an error toast instead.
                if (view_check_point.getVisibility() == View.VISIBLE) {
                    VersionBean bean = (VersionBean) view_check_point.getTag();
                    if (TextUtils.isEmpty(bean.getDownloadUrl())) {
                        ToastUtils.showToastRes(R.string.version_download_error);
                        return;
                    }
                    ConfirmDialogs.showUpdateDialog(getActivity(), bean.getDownloadUrl(), bean.getDescribe());
                } else {
                    ToastUtils.showToastRes(R.string.version_new);
                }

                break;
            case R.id.rl_logout:
                showLogoutDialog();
                break;
        }
    }


    //退出帐号操作
    private void showLogoutDialog() {
        ConfirmDialogs.showConfirm(getActivity(), "退出帐号", "确认退出帐号？", new ConfirmListener() {
            @Override
            public void confirm() {
                // Hides the account and logout rows, then clears local records, favourites and
                // preferences. It marks the user as logged out with an empty token, resets the
                // counters and badge counts to zero, and posts two events on the default EventBus
                // for subscribers elsewhere.
                rl_account.setVisibility(View.GONE);
                findViewById(R.id.rl_logout).setVisibility(View.GONE);
                ActPrefs.getInstance().clear();
                ReadRecordCache.getInstance().clear();
                FavorCache.getInstance().clear();
                ToastUtils.showToast("退出成功");
                LoginManager.getInstance().setLoggedIn(false);
                LoginManager.getInstance().setToken("");
                UserManager.getInstance().clearAll();
                // The token is kept in two places, LoginManager and Constants.TOKEN, and logout
                // empties both.
                Constants.TOKEN = "";
                AppConfig2.getInstance().setValue(AppConfig2.getInstance().countKey, "0");
                AppConfig2.getInstance().setValue(AppConfig2.getInstance().stateKey, "0");
                SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_REPLY_COUNT, 0);
                SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_LIKE_COUNT, 0);
                SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_BADGE_COUNT, 0);

                EventBus.getDefault().post(new MessageEvent("EVENT_CLEARDYNAMIC"));
                EventBus.getDefault().post(new MessageEvent("EVENT_LOGOUTJPUSH"));

            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * Clears Fresco's caches, the same three stores that logout clears, ArticleCache and both
     * cache utilities. It then writes "0.00M" directly instead of measuring the cache again.
     */
    private void clearCache() {
        Fresco.getImagePipeline().clearCaches();

        ActPrefs.getInstance().clear();
        ReadRecordCache.getInstance().clear();
        FavorCache.getInstance().clear();
        ArticleCache.getInstance().clear();
        CacheUtils.clearCache();
        FileCacheUtils.getInstance().clearCache(mContext);
        tv_cache_size.setText("0.00M");
        ToastUtils.showToast("已清除缓存");
    }

    @Override
    public void confirm() {
        clearCache();
    }

    @Override
    public void cancel() {

    }
}
