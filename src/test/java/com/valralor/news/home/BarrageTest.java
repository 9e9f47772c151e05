/*
 * Drives the home screen's barrage feature against the server that ServerRule supplies. It covers
 * drawing a random subset of the server's barrages, sending one in a chosen colour, earning
 * bullets over time, and the logged-out, no-bullet and keyboard-send paths. Each test builds
 * ForkActivity through home, which first fixes the random show count. The test then steps the
 * paused main looper with click or idle and reads the result from views or from the server's
 * tables. Drawn text is recovered by rendering the DanmakuView into an offscreen canvas and
 * reading the text events Robolectric records.
 */
package com.valralor.news.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarrageTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Min and max are set to the same value, so the random count has only one possible result;
     * with 2, the first test expects exactly two drawn texts. Both are set before the activity is
     * built and taken through setup.
     */
    private ForkActivity home(int showCount) {
        LoginManager.getInstance().setRandomMin(showCount);
        LoginManager.getInstance().setRandomMax(showCount);
        return Robolectric.buildActivity(ForkActivity.class).setup().get();
    }

    private static void click(ForkActivity fork, int id) {
        fork.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long seconds) {
        // Advances the looper clock by this many seconds, running every delayed task that falls
        // due inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The texts the barrage view draws now. */
    private static List<String> drawn(ForkActivity fork) {
        DanmakuView view = fork.findViewById(R.id.danmu);
        // Bitmap.createBitmap rejects a zero width or height, so the view must already be laid out
        // when this runs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas c = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // ShadowCanvas keeps every drawText call in order, so the list holds one entry per text
        // draw made in this pass.
        for (int i = 0; i < c.getTextHistoryCount(); i++) texts.add(c.getDrawnTextEvent(i).text);
        return texts;
    }

    private static String shown(JSONObject barrage, String nick) {
        // Builds the exact string a barrage is expected to be drawn as: nick, a full-width colon,
        // then the content. For example, nick 小满 and content X give 小满：X.
        return nick + "：" + barrage.getString("content");
    }

    @Test
    public void homeTabShowsARandomPickOfTheServersBarrages() throws Exception {
        ForkActivity fork = home(2);
        Waits.until(() -> ((DanmakuView) fork.findViewById(R.id.danmu)).IG());
        idle(3);
        List<String> texts = drawn(fork);
        assertEquals(2, texts.size());
        List<String> all = new ArrayList<>();
        // Nicks are matched by index to the first three seeded barrages. containsAll then proves
        // that every drawn text came from the server, without fixing which two were picked.
        String[] nicks = {"晨读君", "小满", "阿杰"};
        for (int i = 0; i < 3; i++) all.add(shown(server.server.table("barrages").getJSONObject(i), nicks[i]));
        assertTrue(all.containsAll(texts));
    }

    @Test
    public void sentBarrageIsStoredWithItsColourAndComesBackInTheNextPoll() throws Exception {
        server.login("13800000001");
        // Together, the server-side prop increase and the local count of 1 give the user exactly
        // one bullet before sending.
        RetrofitClient.getApi().increaseUserProp().toBlocking().first();
        UserManager.getInstance().setBulletCount(1);
        // More than the server has: every poll shows all it gets, and polling goes on.
        ForkActivity fork = home(20);
        Waits.until(() -> ((DanmakuView) fork.findViewById(R.id.danmu)).IG());
        click(fork, R.id.iv_to_send_barrage);
        assertEquals(View.VISIBLE, fork.findViewById(R.id.button_barrage_layout).getVisibility());
        click(fork, R.id.color_choice_button);
        assertEquals(View.VISIBLE, fork.findViewById(R.id.color_choice_layout).getVisibility());
        click(fork, R.id.color3);
        ((EditText) fork.findViewById(R.id.barrage)).setText("加油");
        click(fork, R.id.send_barrage_btn);

        // The new row lands at index 3, after the three seeded ones. Also waiting for the panel to
        // hide makes sure the client has handled the response before the assertions run.
        Waits.until(() -> server.server.table("barrages").size() == 4 && fork.findViewById(R.id.button_barrage_layout).getVisibility() == View.GONE);
        JSONObject sent = server.server.table("barrages").getJSONObject(3);
        assertEquals("1", sent.getString("userId"));
        assertEquals(3, sent.getIntValue("color"));
        // Sending uses the single bullet: the server's barrageCount and the local count both go
        // from 1 to 0, and the counter badge is hidden at zero.
        assertEquals(0, server.server.table("users").getJSONObject(0).getIntValue("barrageCount"));
        assertEquals(0, UserManager.getInstance().getBulletCount());
        assertEquals(View.GONE, fork.findViewById(R.id.button_barrage_layout).getVisibility());
        assertEquals(View.GONE, fork.findViewById(R.id.barrage_num).getVisibility());

        // After three minutes of looper time, the loop steps one second at a time and redraws
        // until all four barrages show, the sent one under 晨读君.
        idle(180);
        Waits.until(() -> {
            idle(1);
            List<String> texts = drawn(fork);
            return texts.size() == 4 && texts.contains(shown(sent, "晨读君"));
        });
    }

    @Test
    public void bulletTimerEarnsABulletFromTheServer() throws Exception {
        server.login("13800000001");
        ForkActivity fork = home(2);
        assertEquals(View.GONE, fork.findViewById(R.id.barrage_num).getVisibility());
        // Four minutes of looper time; the counter is then expected to show 1, matching the
        // server's barrageCount and LoginManager's count for user 1.
        idle(4 * 60);
        TextView count = fork.findViewById(R.id.barrage_num);
        Waits.until(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        assertEquals(1, server.server.table("users").getJSONObject(0).getIntValue("barrageCount"));
        assertEquals(1, LoginManager.getInstance().getUserCount("1"));
    }

    @Test
    public void sendingWithoutBulletsShowsTheTip() throws Exception {
        // Logged in, but no bullet is added, unlike in the sending test.
        server.login("13800000001");
        ForkActivity fork = home(2);
        click(fork, R.id.iv_to_send_barrage);
        assertEquals(fork.getString(R.string.no_bullet_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fork.findViewById(R.id.button_barrage_layout).getVisibility());
    }

    @Test
    public void sendingLoggedOutOpensLogin() throws Exception {
        ForkActivity fork = home(2);
        click(fork, R.id.iv_to_send_barrage);
        Intent next = shadowOf(fork).getNextStartedActivity();
        assertEquals(Fn_NomalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, IntentUtils.getPageType(next));
        // The default is true, so the assertion passes only if the flag extra is present and set
        // to false.
        assertFalse(next.getBooleanExtra(IntentUtils.KEY_FLAG, true));
        ((EditText) fork.findViewById(R.id.barrage)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The keyboard send opens login with page type 0 as well; its intent is popped after the
        // one the button started.
        assertEquals(0, IntentUtils.getPageType(shadowOf(fork).getNextStartedActivity()));
    }

    @Test
    public void serverRefusesAKeyboardSendWithNoBulletsLeft() throws Exception {
        server.login("13800000001");
        ForkActivity fork = home(2);
        EditText input = fork.findViewById(R.id.barrage);
        input.setText("没弹药");
        // Here the send goes through the keyboard action. The input clears when the request
        // finishes, and the barrages table still holding its 3 seeded rows shows that nothing was
        // stored.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Waits.until(() -> input.getText().length() == 0);
        assertEquals(3, server.server.table("barrages").size());
    }

    @Test
    public void panelTogglesOnTap() throws Exception {
        ForkActivity fork = home(2);
        View panel = fork.findViewById(R.id.rl_bullet);
        click(fork, R.id.rl_bullet);
        // Consecutive taps flip the tag between "1" and "0"; the margin is checked only in the "1"
        // state.
        assertEquals("1", panel.getTag());
        assertEquals(-10, ((android.widget.RelativeLayout.LayoutParams) panel.getLayoutParams()).rightMargin);
        click(fork, R.id.rl_bullet);
        assertEquals("0", panel.getTag());
    }
}
