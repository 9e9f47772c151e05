/*
 * Drives the app from its launcher screen to the screen it opens next, and prints each screen's
 * visible text as an indented tree to standard output, with a ServerRule serving the network
 * calls. It grants the permissions the splash needs, marks the launch as not the first so the
 * splash forwards instead of showing its guide, and advances the clock past the splash delay. It
 * then reads which activity the splash started, starts that activity itself, and pumps the main
 * looper so network answers land before printing.
 */
package com.valralor.news;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valralor.news.activity.SplashActivity;
import com.valralor.news.utils.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app under Robolectric against the server stand-in and prints what each screen shows
 * (README: mvn test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        LoginManager.getInstance().setFirstLaunch(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        print(splash);
        // 1100 ms runs the splash's one-second delayed step, which starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Robolectric records started activities instead of launching them, so the class is read
        // from the recorded intent and set up here.
        Class<? extends Activity> next = Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.setupActivity(next);
        // Fifty rounds of idle then sleep give roughly a second for answers from network threads
        // to be posted to the main looper and handled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Each level of children is printed one space deeper than its parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}
