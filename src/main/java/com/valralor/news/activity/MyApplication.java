/*
 * Sets up process-wide libraries once when the application starts, and holds static state that
 * screens share. The instance initializer registers the social-sharing platform keys when the
 * object is constructed, before the framework calls onCreate. onCreate then stores the application
 * context, starts networking, image loading, push and analytics, reads the saved login token into
 * Constants.TOKEN and starts the X5 web core.
 */
package com.valralor.news.activity;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valralor.news.bean.mood.MoodDynamicBean;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.config.Constants;
import com.valralor.news.utils.ActivityLifecycleTracker;
import com.valralor.news.utils.AppInfo;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.image.ImageLoader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static Context appContext;
    public static ForkActivity forkActivity;
    public static List<ThemeBean> themes = new ArrayList<>();
    /** The moods to pick from (mood/list), kept by the screen that loaded them last. */
    public static List<MoodDynamicBean> data = new ArrayList<>();
    /** Seconds left before another SMS code may be sent (59 after each send). */
    public static int TIME = 0;
    /** The user has agreed, once in this run, to play video over mobile data. */
    public static boolean isMobileDataAllowed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getContext works for code started later in this method; before onCreate
        // runs it returns null.
        appContext = getApplicationContext();

        NetworkUtils.init(this);
        Fresco.initialize(this, ImageLoader.getInstance().buildConfig(this));
        Constants.TOKEN = LoginManager.getInstance().getToken();

        JPushInterface.setDebugMode(false);  //正式版的时候设置false，关闭调试
        JPushInterface.init(this);     		    // 初始化 JPush


        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppInfo.getChannel(this), 1, "");
        // Uncaught exceptions are reported through analytics, and automatic per-activity duration
        // tracking is turned off.
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.openActivityDurationTrack(false);
        initX5Sdk();

        // Registered last, so activity callbacks are tracked only once the libraries above are set
        // up.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

    }

    public static Context getContext() {
        return appContext;
    }



    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initX5Sdk() {
        // Lets the X5 core download over mobile data, not only over Wi-Fi, before initialization
        // starts.
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

}
