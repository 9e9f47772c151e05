/*
 * Runs the app under Robolectric against the local server from ServerRule and checks that network
 * results reach the app. The splash config ends up in LoginManager, the theme picker lists the
 * server's themes and saves the user's choice, and request failures reach ResponseCallback as
 * NetException. Tests start the splash through launch and then poll with Waits.until, because the
 * responses arrive asynchronously.
 */
package com.valralor.news.network;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.activity.SplashActivity;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.config.Constants;
import com.valralor.news.module.theme.splashtheme.SplashThemFragment;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.utils.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Rule
    public ServerRule server = new ServerRule();

    private SplashActivity launch() {
        // Both permissions are granted before setup, so the splash starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Moves the main looper clock forward 1.1 s, so work the splash posts with a delay up to
        // that long runs before the test checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return splash;
    }

    @Test
    public void splashConfigReachesLoginManager() throws Exception {
        launch();
        // Polls on randomMax because the config arrives asynchronously. Once it reads 6, the other
        // fields from the same response are asserted directly.
        Waits.until(() -> LoginManager.getInstance().getRandomMax() == 6);
        assertEquals(2, LoginManager.getInstance().getRandomMin());
        assertEquals(20, LoginManager.getInstance().getFetchSize());
    }

    @Test
    public void themePickerListsServerThemesAndSavesTheChoice() throws Exception {
        server.login("13800000001");
        SplashActivity splash = launch();
        SplashThemFragment picker = (SplashThemFragment) splash.getSupportFragmentManager().findFragmentById(R.id.splash_theme_fl);
        RecyclerView list = picker.recyclerView;
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        Waits.until(() -> adapter.getBaseItemCount() == 3);
        // travel ends up as the list index of theme "3", the only theme expected to start
        // unchecked ("0").
        int travel = -1;
        for (int i = 0; i < 3; i++) {
            ThemeBean theme = (ThemeBean) adapter.getItem(i);
            if ("3".equals(theme.getId())) travel = i;
            assertEquals("3".equals(theme.getId()) ? "0" : "1", theme.getCheckStatus());
        }
        // Sizes the list to 1080x1920 and lays it out so its view holders are bound. Without this,
        // findViewHolderForAdapterPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(travel).itemView.performClick();
        picker.bt_ok.performClick();
        Waits.until(() -> server.server.table("users").getJSONObject(0).getJSONArray("themes").contains("3"));
        assertEquals(ForkActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads failure[0] as soon as subscribe returns, so it depends on the callback having already
     * run. The one-element array lets the anonymous callback store its result. The method returns
     * null if onResponse ran instead.
     */
    private NetException userDetailFailure() {
        final NetException[] failure = new NetException[1];
        RetrofitClient.getApi().getUserDetail().subscribe(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onResponse(ApiResponse<UserInfoBean> response) {
            }

            @Override
            public void onFailure(NetException ex) {
                failure[0] = ex;
            }
        });
        return failure[0];
    }

    @Test
    public void failuresReachTheCallbackAsNetException() {
        // This test does no login, so the server answers 401.
        assertEquals(401, userDetailFailure().code);
        // Nothing listens on port 1 of the loopback address, so the request cannot connect; the
        // test expects that failure to carry code -1. BASE_URL is static and keeps this value for
        // the rest of the test.
        Constants.BASE_URL = "http://127.0.0.1:1/";
        assertEquals(-1, userDetailFailure().code);
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_guide).getVisibility());
    }
}
