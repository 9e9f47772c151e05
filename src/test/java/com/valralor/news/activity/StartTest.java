/*
 * Robolectric tests of app start: the guide and theme picker on first launch, the jump to
 * ForkActivity on later launches, no jump after back is pressed during the wait, and tab switching
 * in ForkActivity. launch() is shared by the first two tests and by other test classes through its
 * public static form.
 */
package com.valralor.news.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.valralor.news.R;
import com.valralor.news.module.theme.splashtheme.SplashThemFragment;
import com.valralor.news.utils.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app at its launcher screen with its permissions granted, past the splash's one-second wait. */
    public static SplashActivity launch() {
        // Granted before the activity is built, so anything it checks while being set up already
        // sees both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 1100 ms is 100 ms past the wait, so delayed work posted during setup has run when launch
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return splash;
    }

    @Test
    public void firstLaunchShowsTheGuideAndThemePicker() {
        // No setFirstLaunch call here, so the flag stays at whatever a fresh app starts with.
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.iv_splash).getVisibility());
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.splash_theme_fl) instanceof SplashThemFragment);
        // Called directly rather than through a tap, so only the container's visibility is
        // checked.
        splash.showThemeFragment();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_theme_fl).getVisibility());
    }

    @Test
    public void laterLaunchOpensTheMainScreen() {
        // The flag must be set before launch, since the splash reads it during its wait.
        LoginManager.getInstance().setFirstLaunch(false);
        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ForkActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting ForkActivity, so back from the main screen
        // does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        LoginManager.getInstance().setFirstLaunch(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Built without launch so back can be pressed before the clock moves.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Destroyed before the clock is advanced, so any start still pending would fire after the
        // activity is gone; the null below shows none did.
        splash.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void bottomBarSwitchesTabs() {
        ForkActivity fork = Robolectric.setupActivity(ForkActivity.class);
        // Only setup is needed for the static to be set.
        assertNotNull(MyApplication.forkActivity);
        fork.findViewById(R.id.tab_mine).performClick();
        assertTrue(fork.findViewById(R.id.tab_mine).isSelected());
        assertTrue(!fork.findViewById(R.id.tab_home).isSelected());
    }
}
