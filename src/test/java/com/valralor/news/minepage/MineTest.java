/*
 * Tests the Mine tab and the pages it opens under Robolectric, against ServerRule's server:
 * reading history, favourites, user home pages, follow lists, the help entry and its unread count.
 * Screens chosen by page type are built directly from an intent through page(). Activities those
 * screens would start are read back through next(), which uses the application's shadow, so starts
 * from any activity show up. Server state is checked through mine(), which reads the first row of
 * the users table; the tests treat that row as user 1. Lists are compared through names(), which
 * maps each item to an id, a nickname or a theme name.
 */
package com.valralor.news.minepage;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.config.Constants;
import com.valralor.news.fragment.CenterFragment;
import com.valralor.news.module.collect.CollecFm;
import com.valralor.news.module.history.HistoryFm;
import com.valralor.news.module.homepage.HomePageFragment;
import com.valralor.news.module.minepage.MinePageFragment;
import com.valralor.news.module.minepage.minehomepage.MineHomePageFragment;
import com.valralor.news.module.minepage.other.MineHomePageOtherFragment;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.recycleview.RecyclerAdapter;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.SharedPrefsUtils;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * JUnit builds a new rule with each test instance; its tables are reached through
     * server.server.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Set by mineTab; tests that click main-screen tabs must call mineTab first.
     */
    private ForkActivity fork;

    private MinePageFragment mineTab() {
        // Each call builds a new ForkActivity and overwrites fork.
        fork = Robolectric.buildActivity(ForkActivity.class).setup().get();
        click(fork.findViewById(R.id.tab_mine));
        // Returns the first MinePageFragment attached after the Mine tab click, and throws if
        // there is none.
        for (Object f : fork.getSupportFragmentManager().getFragments()) if (f instanceof MinePageFragment) return (MinePageFragment) f;
        throw new AssertionError("no Mine tab");
    }

    private static void click(View v) {
        v.performClick();
        // Runs the queued main-looper work, so the click's effects are in place on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T page(Intent it) {
        // Returns whatever fragment sits in fork_activity_fm, cast unchecked to the caller's type,
        // so a wrong type fails at the caller's assignment.
        return (T) Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get().getSupportFragmentManager().findFragmentById(R.id.fork_activity_fm);
    }

    private static Intent intent(int page) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, page);
        return it;
    }

    private static Intent userPage(String userId) {
        // Page type 20 with a user id is a user's home page.
        Intent it = intent(20);
        IntentUtils.putUserId(it, userId);
        return it;
    }

    private Intent next() {
        // Reads from the application shadow, so it sees starts made by any activity or fragment.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Names (ids, nicknames or theme names) of a list's items. */
    private static List<String> names(RecyclerView list) {
        List<String> l = new ArrayList<>();
        for (Object o : ((RecyclerAdapter) list.getAdapter()).getItems()) {
            // An item that is neither a DynamicBean nor a UserInfoBean is cast to ThemeBean, so a
            // list of any other type throws ClassCastException.
            l.add(o instanceof DynamicBean ? ((DynamicBean) o).getId() : o instanceof UserInfoBean ? ((UserInfoBean) o).getUserNickName() : ((ThemeBean) o).getName());
        }
        return l;
    }

    private static View row(RecyclerView list, int position) {
        // Laid out 8000 pixels tall, so every row of these short lists gets a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JSONArray mine(String field) {
        JSONArray a = server.server.table("users").getJSONObject(0).getJSONArray(field);
        // A user row without the field gives an empty array, so contains checks come out false
        // instead of throwing.
        return a == null ? new JSONArray() : a;
    }

    @Test
    public void readArticleShowsInHistoryAndCanBeDeleted() throws Exception {
        server.login("13800000001");
        Intent article = intent(1);
        // Page type 1 with the Dynamic extra opens article 104, taken from the detail API.
        article.putExtra("Dynamic", RetrofitClient.getApi().getDynamicDetail("104").toBlocking().first().getData().getDynamicDetail());
        page(article);
        // Opening the article must record 104 in user 1's browses on the server.
        Waits.until(() -> mine("browses").contains("104"));
        MinePageFragment mine = mineTab();
        HistoryFm history = (HistoryFm) mine.fragments.get(0);
        // History lists the newest first, 104 ahead of the two seeded entries, and the tab label
        // counts 3.
        Waits.until(() -> names(history.mRecyclerView).equals(Arrays.asList("104", "101", "102")));
        assertEquals("阅读(3)", mine.rb_history.getText().toString());
        // Deleting row 0 drops 104 from the list and from the server, and the label falls to 2.
        click(row(history.mRecyclerView, 0).findViewById(R.id.iv_delete));
        Waits.until(() -> names(history.mRecyclerView).equals(Arrays.asList("101", "102")));
        assertFalse(mine("browses").contains("104"));
        assertEquals("阅读(2)", mine.rb_history.getText().toString());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritedCardShowsInFavouritesAndItsRemovalReachesHome() throws Exception {
        server.login("13800000001");
        // mineTab runs first so fork is set, and the same Mine fragment is reused later.
        MinePageFragment mine = mineTab();
        click(fork.findViewById(R.id.tab_home));
        // The first attached fragment is the CenterFragment, whose page 0 is the home feed.
        HomePageFragment home = (HomePageFragment) ((CenterFragment) fork.getSupportFragmentManager().getFragments().get(0)).fragments.get(0);
        Waits.until(() -> home.hasData());
        int at = names(home.mRecyclerView).indexOf("105");
        // Row 0 of the home list is the topic bar, so the item at index at sits at row position 1
        // + at.
        click(row(home.mRecyclerView, 1 + at).findViewById(R.id.rl_collection));
        Waits.until(() -> mine("favors").contains("105"));
        click(fork.findViewById(R.id.tab_mine));
        click(mine.rb_collec);
        CollecFm favourites = (CollecFm) mine.fragments.get(1);
        // Favourites list the newest first, 105 ahead of the seeded 102.
        Waits.until(() -> names(favourites.mRecyclerView).equals(Arrays.asList("105", "102")));
        assertEquals("收藏(2)", mine.rb_collec.getText().toString());
        click(row(favourites.mRecyclerView, 0).findViewById(R.id.iv_delete));
        Waits.until(() -> names(favourites.mRecyclerView).equals(Arrays.asList("102")));
        assertFalse(mine("favors").contains("105"));
        // Removing 105 from favourites also sets the same item in the home adapter back to
        // favorStatus 0.
        assertEquals("0", ((DynamicBean) ((RecyclerAdapter) home.mRecyclerView.getAdapter()).getItems().get(at)).getFavorStatus());
    }

    @Test
    public void myHomePageShowsMyCountsAndOpensItsLists() throws Exception {
        server.login("13800000001");
        // The name area on the Mine tab opens page type 20 for the signed-in user.
        click(mineTab().rl_name);
        Intent it = next();
        assertEquals(20, IntentUtils.getPageType(it));
        MineHomePageFragment me = page(it);
        Waits.until(() -> "晨读君".equals(me.tv_name.getText().toString()));
        // Following, theme and fan counts, in that order.
        assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(me.tv_attention_num.getText().toString(),
                me.tv_theme_num.getText().toString(), me.tv_fans_num.getText().toString()));
        // On one's own page, signature opens page type 9, and ll_theme opens the theme list.
        click(me.signature);
        assertEquals(9, IntentUtils.getPageType(next()));
        click(me.getView().findViewById(R.id.ll_theme));
        MineHomePageOtherFragment themes = page(next());
        Waits.until(() -> names(themes.mRecyclerView).equals(Arrays.asList("科技", "美食")));
        assertEquals("主题", themes.titleView.getText().toString());
    }

    @Test
    public void followFromAnotherUsersPageShowsInMyFollowingAndTheirFans() throws Exception {
        server.login("13800000001");
        // User 3's page starts with no fans.
        MineHomePageFragment other = page(userPage("3"));
        Waits.until(() -> "阿杰".equals(other.tv_name.getText().toString()));
        assertEquals("0", other.tv_fans_num.getText().toString());
        // On another user's page, signature acts as the follow button, and the follow must land in
        // user 1's follows.
        click(other.signature);
        Waits.until(() -> mine("follows").contains("3"));
        // ll_fans opens page type 24, listing user 3's fans, which is now only user 1.
        click(other.getView().findViewById(R.id.ll_fans));
        Intent fans = next();
        assertEquals(24, IntentUtils.getPageType(fans));
        MineHomePageOtherFragment theirFans = page(fans);
        Waits.until(() -> names(theirFans.mRecyclerView).equals(Arrays.asList("晨读君")));
        // Page type 22 with KEY_LIST_TYPE 0 is the following list; user 3 appears ahead of the
        // seeded followee.
        Intent following = intent(22);
        following.putExtra(IntentUtils.KEY_LIST_TYPE, "0");
        following.putExtra(IntentUtils.KEY_OTHER_ID, "");
        MineHomePageOtherFragment myFollowing = page(following);
        Waits.until(() -> names(myFollowing.mRecyclerView).equals(Arrays.asList("阿杰", "小满")));
    }

    @Test
    public void unfollowFromAListRowAndOpenThatUser() throws Exception {
        server.login("13800000001");
        Intent it = intent(22);
        it.putExtra(IntentUtils.KEY_LIST_TYPE, "0");
        MineHomePageOtherFragment list = page(it);
        Waits.until(() -> names(list.mRecyclerView).equals(Arrays.asList("小满")));
        // Unfollowing from the row sets the item's concernHimStatus to 0 and drops user 2 on the
        // server, while the row stays and still opens user 2.
        click(row(list.mRecyclerView, 0).findViewById(R.id.iv_attention));
        Waits.until(() -> "0".equals(((UserInfoBean) ((RecyclerAdapter) list.mRecyclerView.getAdapter()).getItem(0)).getConcernHimStatus()));
        assertFalse(mine("follows").contains("2"));
        click(row(list.mRecyclerView, 0));
        Intent user = next();
        assertEquals(20, IntentUtils.getPageType(user));
        assertEquals("2", user.getStringExtra(IntentUtils.KEY_USER_ID));
    }

    @Test
    public void unfollowingTheOnlyFollowedUserEmptiesTheListWhenThePageComesBack() throws Exception {
        server.login("13800000001");
        Intent it = intent(22);
        it.putExtra(IntentUtils.KEY_LIST_TYPE, "0");
        // The controller is kept so the page can be paused and resumed.
        ActivityController<Fn_NomalActivity> host = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup();
        MineHomePageOtherFragment list = (MineHomePageOtherFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.fork_activity_fm);
        Waits.until(() -> names(list.mRecyclerView).equals(Arrays.asList("小满")));
        click(row(list.mRecyclerView, 0).findViewById(R.id.iv_attention));
        Waits.until(() -> !mine("follows").contains("2"));
        // The row stays after unfollowing; only the reload on resume empties the list and shows
        // ll_notada.
        host.pause().resume();
        Waits.until(() -> list.ll_notada.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(), names(list.mRecyclerView));
    }

    @Test
    public void loggedOutMineTabOffersLoginAndFollowAsksForLogin() throws Exception {
        // This test does not log in, so the Mine tab shows tv_nologin_name, which opens page type
        // 0.
        MinePageFragment mine = mineTab();
        assertEquals(View.VISIBLE, mine.tv_nologin_name.getVisibility());
        click(mine.tv_nologin_name);
        assertEquals(0, IntentUtils.getPageType(next()));
        MineHomePageFragment other = page(userPage("3"));
        Waits.until(() -> "阿杰".equals(other.tv_name.getText().toString()));
        // Following while logged out also opens page type 0 and changes nothing on the server.
        click(other.signature);
        assertEquals(0, IntentUtils.getPageType(next()));
        assertFalse(mine("follows").contains("3"));
    }

    @Test
    public void unreadServiceAnswerLightsTheTabAndClearsWhenHelpOpens() throws Exception {
        server.login("13800000001");
        MinePageFragment mine = mineTab();
        // The seeded unread service answer lights the Mine tab's red dot.
        Waits.until(() -> fork.findViewById(R.id.view_mine_red).getVisibility() == View.VISIBLE);
        // refreshRedCount is called directly to show the count in tv_red.
        mine.refreshRedCount();
        assertEquals("1", mine.tv_red.getText().toString());
        // Clicking help opens page type 7 and zeroes SERVICE_COUNT at once, so the count hides on
        // the next refresh.
        click(mine.rl_help);
        Intent help = next();
        assertEquals(7, IntentUtils.getPageType(help));
        assertEquals(0, SharedPrefsUtils.getInstance().getInt(SharedPrefsUtils.SERVICE_COUNT));
        mine.refreshRedCount();
        assertEquals(View.GONE, mine.tv_red.getVisibility());
        // The test builds the help page from that intent and waits for feedback row 1 to be marked
        // read on the server.
        Robolectric.buildActivity(Fn_NomalActivity.class, help).setup();
        Waits.until(() -> server.server.table("feedback").getJSONObject(1).getBooleanValue("read"));
    }

    @Test
    public void helpEntryComesBackWhenThePageScrollsBackDown() throws Exception {
        MinePageFragment mine = mineTab();
        View page = mine.getView().findViewById(R.id.mScrollView);
        // Scrolling 5000 pixels down shows ll_top and hides the help entry; scrolling back to 0
        // reverses both.
        page.scrollTo(0, 5000);
        assertEquals(View.VISIBLE, mine.ll_top.getVisibility());
        assertEquals(View.GONE, mine.rl_help.getVisibility());
        page.scrollTo(0, 0);
        assertEquals(View.GONE, mine.ll_top.getVisibility());
        assertEquals(View.VISIBLE, mine.rl_help.getVisibility());
    }

    @Test
    public void failedHistoryReloadKeepsTheListAndToastsTheServersMessage() throws Exception {
        server.login("13800000001");
        HistoryFm history = (HistoryFm) mineTab().fragments.get(0);
        Waits.until(() -> names(history.mRecyclerView).size() == 2);
        // Replacing the static token makes the refresh get the server's please-log-in reply, which
        // is toasted while the two loaded rows stay.
        Constants.TOKEN = "stale";
        history.onRefresh();
        Waits.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, names(history.mRecyclerView).size());
    }
}
