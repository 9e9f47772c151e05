/*
 * Tests the theme square (page 17 of Fn_NomalActivity, and ThemeSquareActivity) and the theme
 * detail page (page 18 with a theme id). The tests cover following, the push switch, the theme's
 * dynamics, an unknown theme and the guest view. Follow state is checked three ways: on screen, in
 * the "themes" and "pushes" arrays of server user "1", and through MessageEvents posted on the
 * default EventBus. Rows are laid out by row(), because clicks need real views. Several tests open
 * the detail page directly, as Robolectric does not start the activities that clicks request.
 */
package com.valralor.news.theme;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.thememanager.ThemeSquareActivity;
import com.valralor.news.recycleview.RecyclerAdapter;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Records every MessageEvent posted on the bus while it is registered, in order of arrival.
     */
    public static class Events {
        public final List<MessageEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            got.add(e);
        }
    }

    /**
     * themeId is null for the square, which needs no id.
     */
    private Fn_NomalActivity open(int page, String themeId) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, page);
        if (themeId != null) IntentUtils.putThemeId(it, themeId);
        return Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get();
    }

    /** Lays the list out and returns the row of the theme with this id. */
    private View row(RecyclerView rv, String themeId) {
        // Finds the adapter position of the theme by id. It then measures and lays the list out at
        // an exact 1080 by 4000 pixels so the row at that position has a view holder. A row that
        // lies beyond that height has none.
        List items = ((RecyclerAdapter) rv.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (themeId.equals(((ThemeBean) items.get(i)).getId())) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 4000);
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no theme " + themeId);
    }

    /**
     * Reads an array field of server user "1". A missing field counts as empty, so an unfollow
     * that drops the last entry still reads cleanly.
     */
    private JSONArray mine(String field) {
        for (Object u : server.server.table("users")) {
            if ("1".equals(((JSONObject) u).getString("userId"))) {
                JSONArray a = ((JSONObject) u).getJSONArray(field);
                return a == null ? new JSONArray() : a;
            }
        }
        throw new AssertionError();
    }

    private String fans(Activity a) {
        return ((TextView) a.findViewById(R.id.theme_detail_fans)).getText().toString();
    }

    /**
     * The xxhdpi qualifier fixes the screen density for the width check on the title.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void followInSquareShowsInDetailAndOnServer() throws Exception {
        server.login("13800000001");
        Events events = new Events();
        // Registered before the follow click and unregistered only after the server has recorded
        // it, so the event is caught.
        EventBus.getDefault().register(events);
        Fn_NomalActivity square = open(17, null);
        RecyclerView all = square.findViewById(R.id.all_theme);
        Waits.until(() -> all.getAdapter().getItemCount() == 5);
        TextView name = row(all, "3").findViewById(R.id.title);
        assertEquals("旅行", name.getText().toString());
        // The title view must be at least as wide as its text, so the name is not cut off.
        assertTrue(name.getWidth() >= name.getPaint().measureText("旅行"));
        row(all, "3").findViewById(R.id.all_thmem_item_type).performClick();
        Waits.until(() -> mine("themes").contains("3"));
        EventBus.getDefault().unregister(events);
        assertEquals("3", events.got.get(0).themeId);
        // The event carries theme id "3" and themeTitle "1".
        assertEquals("1", events.got.get(0).themeTitle);

        Fn_NomalActivity detail = open(18, "3");
        // A fresh detail page shows the new fan count from the server, 2 after this follow.
        Waits.until(() -> fans(detail).equals("粉丝：2"));
        assertTrue(((TextView) detail.findViewById(R.id.theme_detail_title)).getText().toString().contains("旅行"));
    }

    @Test
    public void followAndUnfollowFromDetail() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity detail = open(18, "4");
        Waits.until(() -> fans(detail).equals("粉丝：1"));
        View follow = detail.findViewById(R.id.theme_detail_follow);
        follow.performClick();
        // The count goes up at once on click, before the server has recorded the follow.
        assertEquals("粉丝：2", fans(detail));
        Waits.until(() -> mine("themes").contains("4"));
        follow.performClick();
        Waits.until(() -> !mine("themes").contains("4"));
        // Unfollowing brings the count back to 1 after the server drops the theme.
        assertEquals("粉丝：1", fans(detail));
    }

    @Test
    public void pushSwitchTogglesOnServer() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity detail = open(18, "1");
        // A non-empty fan count shows the detail has loaded, so the switch state read next is the
        // server's.
        Waits.until(() -> !fans(detail).isEmpty());
        SwitchButton push = detail.findViewById(R.id.sb_push);
        assertFalse(push.isChecked());
        push.performClick();
        Waits.until(() -> mine("pushes").contains("1"));
        push.performClick();
        Waits.until(() -> !mine("pushes").contains("1"));
    }

    @Test
    public void detailListsOnlyThatThemesDynamics() throws Exception {
        // No login is needed: the list holds only theme "1"'s dynamics, newest id first, and the
        // header counts 3.
        Fn_NomalActivity detail = open(18, "1");
        RecyclerView rv = detail.findViewById(R.id.swipe_target);
        RecyclerAdapter adapter = (RecyclerAdapter) rv.getAdapter();
        Waits.until(() -> adapter.getItems().size() > 0);
        List<String> ids = new ArrayList<>();
        for (Object d : adapter.getItems()) {
            assertEquals("1", ((DynamicBean) d).getTheme().getThemeId());
            ids.add(((DynamicBean) d).getId());
        }
        assertEquals("[106, 105, 101]", ids.toString());
        assertEquals("3篇动态", ((TextView) detail.findViewById(R.id.theme_detail_num)).getText().toString());
    }

    @Test
    public void squareOpensThemePageAndReloadsOnReturn() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity square = open(17, null);
        RecyclerView all = square.findViewById(R.id.all_theme);
        Waits.until(() -> all.getAdapter().getItemCount() == 5);
        row(all, "4").findViewById(R.id.all_thmem_item_image).performClick();
        // Clicking a row's image starts page 18 with that theme's id.
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(18, IntentUtils.getPageType(next));
        assertEquals("4", next.getStringExtra(IntentUtils.KEY_THEME_ID));
        // the theme is followed on its page; coming back reloads the square
        Fn_NomalActivity detail = open(18, "4");
        Waits.until(() -> fans(detail).equals("粉丝：1"));
        detail.findViewById(R.id.theme_detail_follow).performClick();
        Waits.until(() -> mine("themes").contains("4"));
        // Delivering RESULT_OK for that intent makes the square reload. The test expects theme 4
        // at index 3 to show checkStatus "1".
        shadowOf(square).receiveResult(next, Activity.RESULT_OK, null);
        Waits.until(() -> "1".equals(((ThemeBean) ((RecyclerAdapter) all.getAdapter()).getItems().get(3)).getCheckStatus()));
    }

    @Test
    public void themeSquareActivityPagesFollowInStep() throws Exception {
        server.login("13800000001");
        // The square activity holds two pages, hot themes and all themes, that share follow state.
        ThemeSquareActivity a = Robolectric.buildActivity(ThemeSquareActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.theme_pager);
        Waits.until(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals("热门话题", ((TextView) a.findViewById(R.id.theme_type_title)).getText().toString());
        RecyclerView hots = pager.getChildAt(0).findViewById(R.id.swipe_target);
        RecyclerView all = pager.getChildAt(1).findViewById(R.id.swipe_target);
        Waits.until(() -> all.getAdapter().getItemCount() == 5 && hots.getAdapter().getItemCount() == 3);
        // User "1" already follows theme 1. Clicking it in the hot list unfollows it, and the
        // all-themes list updates to "0" as well.
        row(hots, "1").findViewById(R.id.all_thmem_item_type).performClick();
        Waits.until(() -> !mine("themes").contains("1"));
        assertEquals("0", ((ThemeBean) ((RecyclerAdapter) all.getAdapter()).getItems().get(0)).getCheckStatus());
        // Clicking the whole row, not just its image, also opens the detail page.
        row(all, "2").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(18, IntentUtils.getPageType(next));
        assertEquals("2", next.getStringExtra(IntentUtils.KEY_THEME_ID));
    }

    @Test
    public void unknownThemeShowsServerMessageAndNoList() throws Exception {
        // An unknown id gives a toast that contains the id, an empty list and no navigation.
        Fn_NomalActivity detail = open(18, "99");
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("99"));
        assertEquals(0, ((RecyclerAdapter) ((RecyclerView) detail.findViewById(R.id.swipe_target)).getAdapter()).getItems().size());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void guestSquareShowsLoginHintAndNothingFollowed() throws Exception {
        Fn_NomalActivity square = open(17, null);
        // The login hint is toasted as soon as a guest opens the square, and no theme shows as
        // followed.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_login_tips), ShadowToast.getTextOfLatestToast());
        RecyclerView all = square.findViewById(R.id.all_theme);
        Waits.until(() -> all.getAdapter().getItemCount() == 5);
        for (Object t : ((RecyclerAdapter) all.getAdapter()).getItems()) assertEquals("0", ((ThemeBean) t).getCheckStatus());
    }
}
