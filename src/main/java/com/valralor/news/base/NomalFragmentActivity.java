/*
 * Hosts a single fragment from createFragment in a portrait, title-less container activity, after
 * applying status-bar styling, the day or night theme and a matching container background. A null
 * fragment finishes the activity instead.
 */
package com.valralor.news.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.valralor.news.R;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ThemeHelper;

public abstract class NomalFragmentActivity extends FragmentActivity {

    protected Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        ThemeHelper.applyTheme(this, R.style.DayTheme, R.style.NightTheme);
        setContentView(R.layout.fork_activity_contaner);
        // The container background follows the stored night-mode flag: content_bg_night when set,
        // otherwise content_bg.
        if (LoginManager.getInstance().isNightMode()){
            findViewById(R.id.fork_activity_fm).setBackgroundResource(R.color.content_bg_night);
        }else {
            findViewById(R.id.fork_activity_fm).setBackgroundResource(R.color.content_bg);
        }
        contentFragment = createFragment();
        if (contentFragment == null) {
            finish();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fork_activity_fm, contentFragment);
            // Commits even if state was already saved, accepting that the transaction may be lost
            // if the activity is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 用于创建fragment的抽象方法，讲父Activity的Fragment创建不一样的功能出来。
     */
    public abstract Fragment createFragment();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
