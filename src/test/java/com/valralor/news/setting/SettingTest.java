/*
 * Tests the settings page, opened as page type 2 of Fn_NomalActivity, and the effects it has
 * elsewhere: night mode, the barrage switch, font size in the article web view, cache clearing,
 * the version check with the APK download through UpdateAppService, logout, and the about and
 * agreement pages. Settings are kept in the LoginManager singleton. Tests read them back both
 * directly and by opening a fresh settings screen. Server data is changed through reflection on
 * NewsServer's private db before any screen opens. Clicks on the settings rows go through click(),
 * which waits out the one-second click filter and runs pending main-thread work first.
 */
package com.valralor.news.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.config.Constants;
import com.valralor.news.module.download.UpdateAppService;
import com.valralor.news.module.minepage.MinePageFragment;
import com.valralor.news.module.newscontent.NewsContentFm;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.utils.AppInfo;
import com.valralor.news.utils.CacheUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds an intent for Fn_NomalActivity with the given page type; the page is chosen by type
     * alone.
     */
    private static Intent page(int type) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, type);
        return it;
    }

    /** Opens the settings screen and waits for its version check. */
    private Fn_NomalActivity settings() throws Exception {
        // The tag of view_check_point is set once the version check has answered, so tests start
        // with the check already done.
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, page(2)).setup().get();
        Waits.until(() -> a.findViewById(R.id.view_check_point).getTag() != null);
        return a;
    }

    /** Fk_Setting drops a click that comes within a second of the one before. */
    private static void click(Activity a, int id) throws InterruptedException {
        // 1001 ms is just past the one-second window, so each click() costs a real second of test
        // time. idle() runs posted main-thread work before the click.
        Thread.sleep(1001);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next started activity or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The Mine fragment exists only after tab_mine was clicked and the main looper idled, which
     * commits it.
     */
    private static View mine(ForkActivity fork) {
        for (Fragment f : fork.getSupportFragmentManager().getFragments()) {
            if (f instanceof MinePageFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    /**
     * Changes the server's version record so the next version check sees this forceUpdate value.
     */
    private static void version(ServerRule server, String forceUpdate) throws Exception {
        Field db = NewsServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(server.server)).getJSONObject("version").put("forceUpdate", forceUpdate);
    }

    @Test
    public void nightModeSwitchesTheThemeOfTheNextScreenAndTheOpenMainScreen() throws Exception {
        // Opens the main screen, switches to the Mine tab and follows its settings row, then uses
        // the captured intent to open settings.
        ActivityController<ForkActivity> fork = Robolectric.buildActivity(ForkActivity.class).setup();
        fork.get().findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mine(fork.get()).findViewById(R.id.rl_setting).performClick();
        Intent open = next(fork.get());
        // The main screen is paused and stopped but stays alive, so the test can check that night
        // mode also reaches a screen already open.
        fork.pause().stop();
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, open).setup().get();
        // bt_sp turns night mode on. The settings page then finishes and restarts itself as page
        // 2.
        a.findViewById(R.id.bt_sp).performClick();
        assertTrue(LoginManager.getInstance().isNightMode());
        assertTrue(a.isFinishing());
        Intent again = next(a);
        assertEquals(2, IntentUtils.getPageType(again));
        Fn_NomalActivity b = Robolectric.buildActivity(Fn_NomalActivity.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The new settings screen and the old main screen must both resolve windowBackground to
        // the night colour.
        for (Activity shown : new Activity[]{b, fork.get()}) {
            TypedArray t = shown.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            assertEquals(R.color.setting_bg_night, t.getResourceId(0, 0));
            t.recycle();
        }
        int tabsShown = 0;
        // After the theme change the main screen must still show just one tab fragment.
        for (Fragment f : fork.get().getSupportFragmentManager().getFragments()) if (!f.isHidden()) tabsShown++;
        assertEquals(1, tabsShown);
    }

    @Test
    public void barrageSwitchIsKept() throws Exception {
        Fn_NomalActivity a = settings();
        a.findViewById(R.id.sb_bullet).performClick();
        assertFalse(LoginManager.getInstance().isBulletOn());
        // A freshly opened settings screen reads the stored state, so its switch comes up off.
        assertFalse(((android.widget.Switch) settings().findViewById(R.id.sb_bullet)).isChecked());
    }

    @Test
    public void fontSizeIsPickedFromThePanel() throws Exception {
        Fn_NomalActivity a = settings();
        // rl_font shows the ll_all panel. Picking tv_big hides it and stores font size 19.
        click(a, R.id.rl_font);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_all).getVisibility());
        click(a, R.id.tv_big);
        assertEquals(View.GONE, a.findViewById(R.id.ll_all).getVisibility());
        assertEquals(19, LoginManager.getInstance().getFontSize());
        assertEquals(a.getString(R.string.text_size_big), ((TextView) settings().findViewById(R.id.tv_font_dis)).getText().toString());
        // The article web view uses text zoom 126 for the big size and 86 for the small one.
        assertEquals(126, articleTextZoom());
        click(a, R.id.rl_font);
        click(a, R.id.tv_small);
        assertEquals(86, articleTextZoom());
    }

    /** Opens a home card's article page (page 1) the way the feed does and reads its web view's text zoom. */
    private static int articleTextZoom() {
        // Fetches dynamic "104" from the server synchronously and passes it as the "Dynamic" extra
        // of page 1. Each call opens a new article, so it reflects the font size stored at that
        // moment.
        Intent it = page(1).putExtra("Dynamic", RetrofitClient.getApi().getDynamicDetail("104").toBlocking().first().getData().getDynamicDetail());
        Fn_NomalActivity article = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get();
        return ((NewsContentFm) article.getSupportFragmentManager().findFragmentById(R.id.fork_activity_fm)).mWebView.getSettings().getTextZoom();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // Seeds two cache entries, one of them in the picked_img subfolder, so clearing must reach
        // nested files too.
        CacheUtils.putString("articles.json", "[1,2,3]");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_img/a.jpg");
        CacheUtils.putString("picked_img/a.jpg", "jpeg");
        Fn_NomalActivity a = settings();
        TextView size = a.findViewById(R.id.tv_cache_size);
        Waits.until(() -> size.getText().length() > 0);
        // The size label must show a non-zero size before clearing, otherwise the final "0.00M"
        // would prove nothing.
        assertFalse(size.getText().toString().contains("0.00M"));
        click(a, R.id.rl_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(picked.exists());
        assertEquals(0, CacheUtils.getCacheSize());
        assertEquals("0.00M", size.getText().toString());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndDownloadsTheApk() throws Exception {
        // The server's default version is newer, so the red point shows and the dialog offers a
        // cancel button.
        Fn_NomalActivity a = settings();
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_check_point).getVisibility());
        click(a, R.id.rl_check);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) d.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_cancel).getVisibility());
        d.findViewById(R.id.btn_confirm).performClick();
        // Robolectric records started services without running them. The test reads the intent and
        // then starts the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), service.getComponent().getClassName());
        // The download URL is built from the server's base URL and the APK name.
        assertEquals(server.server.baseUrl() + "apk/forknews_2.apk", service.getStringExtra("downloadUrl"));

        Robolectric.buildService(UpdateAppService.class, service).create().startCommand(0, 1);
        File apk = new File(Constants.SDCARD_PATH + "forknews_2.apk");
        // The download runs off the main thread, so the test waits first for the file and then for
        // the install activity.
        Waits.until(() -> apk.exists() && apk.length() > 0);
        // peek leaves the intent in the queue so the next line can take it.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        // After the install is launched, the install type stored in LoginManager is "2".
        assertEquals("2", LoginManager.getInstance().getInstallType());
    }

    @Test
    public void forcedUpdateAtStartCannotBePutOff() throws Exception {
        // Sets forceUpdate to "1" before the main screen starts, so its own version check shows
        // the forced dialog.
        version(server, "1");
        Robolectric.buildActivity(ForkActivity.class).setup();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // A forced update hides the cancel button and makes the dialog not cancelable, and build
        // number "2" is saved.
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("2", LoginManager.getInstance().getBuildNo());
    }

    @Test
    public void failedDownloadLeavesNoApkAndSaysSo() throws Exception {
        // Starts the service straight away with a URL whose download fails. This must show the
        // error toast and leave no APK at AppInfo.getApkPath().
        LoginManager.getInstance().setBuildNo("2");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), UpdateAppService.class).putExtra("downloadUrl", server.server.baseUrl() + "up/none.apk");
        Robolectric.buildService(UpdateAppService.class, it).create().startCommand(0, 1);
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.version_download_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppInfo.getApkPath()).exists());
    }

    @Test
    public void logoutClearsTheTokenAndTheMineTabShowsLoggedOut() throws Exception {
        server.login("13800000001");
        // Logs in first so the Mine tab shows the name and settings shows the account and logout
        // rows.
        ActivityController<ForkActivity> fork = Robolectric.buildActivity(ForkActivity.class).setup();
        fork.get().findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = mine(fork.get());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_name).getVisibility());
        mine.findViewById(R.id.rl_setting).performClick();
        Intent open = next(fork.get());
        // Paused only, not stopped, before settings opens; resuming it later must refresh the Mine
        // tab.
        fork.pause();

        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_account).getVisibility());
        click(a, R.id.rl_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Logout clears the token both in LoginManager and in Constants.TOKEN.
        assertEquals("", LoginManager.getInstance().getToken());
        assertEquals("", Constants.TOKEN);
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(View.GONE, a.findViewById(R.id.rl_logout).getVisibility());

        // The Mine view captured before logout is the same one checked now. Resuming and idling
        // let it switch to the logged-out layout.
        fork.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mine.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_nologin_name).getVisibility());
    }

    @Test
    public void aboutAgreementAndAccountOpenTheirPages() throws Exception {
        Fn_NomalActivity a = settings();
        // A guest does not see the account row.
        assertEquals(View.GONE, a.findViewById(R.id.rl_account).getVisibility());
        click(a, R.id.rl_about);
        // The about page is built from the intent the settings page started.
        Fn_NomalActivity about = Robolectric.buildActivity(Fn_NomalActivity.class, next(a)).setup().get();
        TextView build = about.findViewById(R.id.tv_build);
        assertNotNull(build);
        assertTrue(build.getText().toString().startsWith("当前版本"));
        click(a, R.id.rl_agreement);
        Intent h5 = next(a);
        // The agreement opens as page type 14 with the agreement string as its title.
        assertEquals(14, IntentUtils.getPageType(h5));
        assertEquals(a.getString(R.string.setting_agreement), h5.getStringExtra(IntentUtils.KEY_TITLE));
    }
}
