/*
 * Exercises the Home tab feed of ForkActivity against the ServerRule server. It covers the first
 * page, load more, relaunch with saved cursors, reload after login, card actions, the topic bar,
 * the image gallery and saving from it, the title-bar buttons and the Followed tab. show stores
 * the activity, its CenterFragment and the HomePageFragment in fields and waits for data, so every
 * other helper depends on it being called first. Cards are reached by dynamic id through ids and
 * row, which forces a layout pass so that a view holder exists for the requested position. Server
 * state is read back from the tables of server.server.
 */
package com.valralor.news.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.activity.SplashActivity;
import com.valralor.news.activity.StartTest;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.fragment.CenterFragment;
import com.valralor.news.module.homepage.HomePageFragment;
import com.valralor.news.module.recommend.HomePageRecommendFragment;
import com.valralor.news.module.themedetail.ThemeDetailFragment;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.view.LoadMoreFooter;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * These three fields are set by show and stay null until a test calls open or show.
     */
    private ForkActivity fork;
    private CenterFragment center;
    private HomePageFragment home;

    private void open() throws Exception {
        show(Robolectric.buildActivity(ForkActivity.class).setup().get());
    }

    /** The main screen with its Home feed loaded. */
    private void show(ForkActivity main) throws Exception {
        fork = main;
        // Assumes the CenterFragment is the first fragment held by the activity's manager, and
        // that the Home feed is its fragments entry 0.
        center = (CenterFragment) fork.getSupportFragmentManager().getFragments().get(0);
        home = (HomePageFragment) center.fragments.get(0);
        // Blocks until the first load has produced data, so every test starts from a filled list.
        Waits.until(() -> home.hasData());
    }

    private List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Every adapter item is cast to DynamicBean. The topic bar row is not among the items,
        // which is why card adds one to the index.
        for (Object o : ((MultiTypeAdapter) list.getAdapter()).getItems()) ids.add(((DynamicBean) o).getId());
        return ids;
    }

    private DynamicBean bean(String id) {
        // An id that is not in the list gives indexOf -1, and get then throws.
        return (DynamicBean) ((MultiTypeAdapter) home.mRecyclerView.getAdapter()).getItems().get(ids(home.mRecyclerView).indexOf(id));
    }

    /** The laid-out view of the list row at this adapter position. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only records the target. The explicit measure and layout at the list's
        // current size run the pass immediately, so a holder exists for the position. Without
        // them, findViewHolderForAdapterPosition returns null and reading itemView throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The card of a dynamic (the topic bar is row 0). */
    private View card(String id) {
        // For example, items index 0 (107 on the first page) is adapter position 1.
        return row(home.mRecyclerView, 1 + ids(home.mRecyclerView).indexOf(id));
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject dynamic(String id) {
        // Linear scan of the dynamics table; returns null when no row has this id.
        for (Object o : server.server.table("dynamics")) if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        return null;
    }

    private Intent next() {
        // Each call removes the intent it returns, so repeated calls walk through the started
        // activities in order.
        return shadowOf(fork).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheServersDynamicsAndHotThemes() throws Exception {
        open();
        List<String> ids = ids(home.mRecyclerView);
        // The first page holds 20 dynamics, newest first: ids 107 down to 88.
        assertEquals(20, ids.size());
        assertEquals("107", ids.get(0));
        assertEquals("88", ids.get(19));
        assertEquals("街角那家面馆的秘密", ((TextView) card("107").findViewById(R.id.tv_content)).getText().toString());
        RecyclerView topics = row(home.mRecyclerView, 0).findViewById(R.id.rv_scroll_base);
        // The topic bar fills separately from the feed, so its count is awaited. Entry 0 is the
        // all-themes item, and the server's themes follow it.
        Waits.until(() -> topics.getAdapter().getItemCount() == 4);
        assertEquals("全部主题", ((TextView) row(topics, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("科技", ((TextView) row(topics, 1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void loadMoreAppendsTheOlderPage() throws Exception {
        open();
        home.mRecyclerView.loadMore();
        // The next page adds one older dynamic, 87, after the 20 already shown.
        Waits.until(() -> ids(home.mRecyclerView).size() == 21);
        assertEquals("87", ids(home.mRecyclerView).get(20));
    }

    private void loadMore() throws Exception {
        home.mRecyclerView.loadMore();
        LoadMoreFooter footer = (LoadMoreFooter) ((MultiTypeAdapter) home.mRecyclerView.getAdapter()).getFooterView();
        // Waits for the footer to leave the loading state whatever the outcome, so it also returns
        // when the server has nothing more to give.
        Waits.until(() -> footer.getmState() != LoadMoreFooter.STATE_LOADING);
    }

    @Test
    public void relaunchThroughTheSplashStartsTheFeedOverAndItsEndAddsNothing() throws Exception {
        // Cursors saved by an earlier run that read the whole feed.
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyLatest, "107");
        // With first launch off, the splash's started intent is replayed into ForkActivity, just
        // as a real relaunch would carry it.
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().keyOldest, "87");
        LoginManager.getInstance().setFirstLaunch(false);
        SplashActivity splash = StartTest.launch();
        show(Robolectric.buildActivity(ForkActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get());
        assertEquals("107", ids(home.mRecyclerView).get(0));
        loadMore();
        // The second load finds nothing new: the count stays at 21, and the HashSet size shows
        // that no id repeats.
        loadMore();
        assertEquals(21, ids(home.mRecyclerView).size());
        assertEquals(21, new java.util.HashSet<>(ids(home.mRecyclerView)).size());
    }

    @Test
    public void loginWhileTheFeedIsLoadedShowsTheNewestCardsAgain() throws Exception {
        // The controller is kept so the main screen can be paused while login is in front and
        // resumed afterwards.
        ActivityController<ForkActivity> main = Robolectric.buildActivity(ForkActivity.class).setup();
        show(main.get());
        loadMore();
        // Logged out, a favourite tap opens login; next() below picks up that intent.
        click(card("105").findViewById(R.id.rl_collection));
        main.pause();
        ActivityController<Fn_NomalActivity> login = Robolectric.buildActivity(Fn_NomalActivity.class, next()).setup();
        ((EditText) login.get().findViewById(R.id.fn_login_name)).setText("13800000001");
        click(login.get().findViewById(R.id.bt_code));
        // The code field is filled without typing, so the test waits for it before pressing login.
        Waits.until(() -> ((EditText) login.get().findViewById(R.id.fn_login_verifica)).getText().length() > 0);
        click(login.get().findViewById(R.id.bt_login));
        Waits.until(() -> login.get().isFinishing());
        // The login screen is torn down before main resumes, the order Android uses when returning
        // to an activity.
        login.pause().stop().destroy();
        main.resume();
        // After resume the feed reloads: the 21 items shrink back to the first page of 20, with
        // 107 on top.
        Waits.until(() -> ids(home.mRecyclerView).size() == 20);
        assertEquals("107", ids(home.mRecyclerView).get(0));
    }

    @Test
    public void tappingHomeWhenScrolledDownGoesBackToTheTopAndRefreshes() throws Exception {
        open();
        // A fling at 20000 px/s, followed by three seconds of looper time for the scroll to run,
        // leaves the first visible row past position 5.
        home.mRecyclerView.fling(0, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(((LinearLayoutManager) home.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 5);
        // A tap on the Home tab while it is already showing is expected to return the list to the
        // top. Waiting for 21 items lets the list settle before the position is read.
        click(fork.findViewById(R.id.tab_home));
        Waits.until(() -> ids(home.mRecyclerView).size() == 21);
        assertEquals(0, ((LinearLayoutManager) home.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void commentOnATextCardRaisesItsCount() throws Exception {
        server.login("13800000001");
        open();
        click(card("101").findViewById(R.id.rl_comment));
        ActivityController<Fn_NomalActivity> comments = Robolectric.buildActivity(Fn_NomalActivity.class, next()).setup();
        // The comment count view may exist only once the page's content has loaded, so the test
        // waits for it.
        Waits.until(() -> comments.get().findViewById(R.id.tv_comment) != null);
        ((EditText) comments.get().findViewById(R.id.comment_detail_add_edit)).setText("写得不错");
        click(comments.get().findViewById(R.id.comment_detail_add_btn));
        // The count on the comment page reaches 4 once the new comment is stored.
        Waits.until(() -> "4".equals(((TextView) comments.get().findViewById(R.id.tv_comment)).getText().toString()));
        comments.pause().stop().destroy();
        // The card is re-read only after the comment page is destroyed and the looper has idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", ((TextView) card("101").findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void likeRaisesTheCardAndServerCount() throws Exception {
        server.login("13800000001");
        open();
        click(card("107").findViewById(R.id.thumbs_view));
        // Checked straight after the click's idle, before any wait on the server: the card's count
        // reads 1.
        assertEquals("1", ((TextView) card("107").findViewById(R.id.thumbs_view)).getText().toString());
        // The thumbs array can be absent before the first like, hence the null check; afterwards
        // it holds user id "1".
        Waits.until(() -> dynamic("107").getJSONArray("thumbs") != null && dynamic("107").getJSONArray("thumbs").contains("1"));
        assertEquals("1", bean("107").getThumbStatus());
    }

    @Test
    public void favouriteIsSavedOnTheServer() throws Exception {
        server.login("13800000001");
        open();
        click(card("105").findViewById(R.id.rl_collection));
        Waits.until(() -> "1".equals(bean("105").getFavorStatus()));
        // The server adds the dynamic's id to the user's favors array.
        assertTrue(server.server.table("users").getJSONObject(0).getJSONArray("favors").contains("105"));
    }

    @Test
    public void favouriteLoggedOutOpensLogin() throws Exception {
        open();
        click(card("105").findViewById(R.id.rl_collection));
        Intent login = next();
        assertEquals(Fn_NomalActivity.class.getName(), login.getComponent().getClassName());
        // Same login page type that the barrage send path opens.
        assertEquals(0, IntentUtils.getPageType(login));
    }

    @Test
    public void shareRaisesTheShareCount() throws Exception {
        open();
        click(card("101").findViewById(R.id.rl_share));
        // The tap works logged out; the share count reaches 4 both on the card and in the dynamics
        // table.
        Waits.until(() -> "4".equals(((TextView) card("101").findViewById(R.id.tv_share)).getText().toString()));
        assertEquals(4, dynamic("101").getIntValue("shareCount"));
    }

    @Test
    public void followingACardsThemeMarksAllItsCards() throws Exception {
        server.login("13800000001");
        open();
        click(card("103").findViewById(R.id.iv_attention));
        Waits.until(() -> "2".equals(bean("103").getTheme().getThemeCheckStatus()));
        // Card 100 is expected to share 103's theme, so following from one card also marks the
        // other without a tap. The server stores theme "4" on the user.
        assertEquals("2", bean("100").getTheme().getThemeCheckStatus());
        assertTrue(server.server.table("users").getJSONObject(0).getJSONArray("themes").contains("4"));
    }

    @Test
    public void topicBarOpensThemeDetailAndAllThemes() throws Exception {
        open();
        RecyclerView topics = row(home.mRecyclerView, 0).findViewById(R.id.rv_scroll_base);
        Waits.until(() -> topics.getAdapter().getItemCount() == 4);
        click(row(topics, 1).findViewById(R.id.image));
        Intent detail = next();
        // Tapping a real theme (row 1) carries its id. Row 0, the all-themes entry, opens page
        // type 17 instead, as checked below.
        assertEquals(18, IntentUtils.getPageType(detail));
        assertEquals("1", detail.getStringExtra(IntentUtils.KEY_THEME_ID));
        // Building a page from that intent shows ThemeDetailFragment as its first fragment.
        Fn_NomalActivity page = Robolectric.buildActivity(Fn_NomalActivity.class, detail).setup().get();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof ThemeDetailFragment);

        Thread.sleep(1000);
        click(row(topics, 0).findViewById(R.id.image));
        assertEquals(17, IntentUtils.getPageType(next()));
    }

    @Test
    public void galleryOpensAtTheTappedImage() throws Exception {
        open();
        ViewGroup grid = card("102").findViewById(R.id.iv_ngrid_layout);
        // Child 1 is the second image in card 102's grid, so the gallery opens on pager item 1.
        click(grid.getChildAt(1));
        assertEquals(1, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp)).getCurrentItem());
        ShadowDialog.getLatestDialog().dismiss();
        click(card("105").findViewById(R.id.image));
        // The single image of card 105 opens the gallery at item 0.
        assertEquals(0, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp)).getCurrentItem());
    }

    /** Robolectric's legacy graphics cannot open an ImageDecoder on a file (as MediaStore.insertImage does): read the file as a stream. */
    @Implements(ImageDecoder.class)
    public static class FileDecoder extends ShadowImageDecoder {
        /**
         * Applies only on API 34 and up. It wraps the descriptor in a stream with an 8192-byte
         * buffer and passes it to the stream overload of nCreate.
         */
        @Implementation(minSdk = 34)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[8192], animated, src);
        }
    }

    @Test
    @Config(shadows = FileDecoder.class)
    public void galleryLongPressSavesTheImage() throws Exception {
        open();
        click(((ViewGroup) card("102").findViewById(R.id.iv_ngrid_layout)).getChildAt(1));
        Dialog gallery = ShadowDialog.getLatestDialog();
        ViewGroup pages = gallery.findViewById(R.id.vp);
        // Saving needs loaded images: three pages, each with its progress ring gone.
        Waits.until(() -> pages.getChildCount() == 3 && IntStream.range(0, 3)
                .allMatch(i -> pages.getChildAt(i).findViewById(R.id.ringProgressBar).getVisibility() == View.GONE));
        // A long press on the first page shows the save menu.
        pages.getChildAt(0).findViewById(R.id.imageView).performLongClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ll_all).getVisibility());
        click(gallery.findViewById(R.id.tv_save));
        assertEquals("保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "forknewscache").listFiles();
        // The image is written to forknewscache on external storage; exactly one non-empty .jpg is
        // expected there.
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        ShadowContentResolver.InsertStatement media = shadowOf(fork.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.getUri());
        // The first media-store insert registers the image, using the saved file's name as its
        // display name.
        assertEquals(saved[0].getName(), media.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void titleBarOpensSearchAndServiceAndScrollsToTop() throws Exception {
        open();
        click(fork.findViewById(R.id.iv_search));
        assertEquals(8, IntentUtils.getPageType(next()));
        click(fork.findViewById(R.id.iv_service));
        assertEquals(7, IntentUtils.getPageType(next()));
        // Scrolls the list down to the last card, so the scroll-to-top button has a distance to
        // undo.
        card("88");
        click(fork.findViewById(R.id.iv_9527));
        assertEquals(0, ((LinearLayoutManager) home.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void followedTabListsDynamicsOfFollowedThemes() throws Exception {
        server.login("13800000001");
        open();
        click(fork.findViewById(R.id.tv_guanzhu));
        // The Followed tab is center.fragments entry 1. For user 1 it is expected to hold these
        // five dynamics, in any order.
        HomePageRecommendFragment followed = (HomePageRecommendFragment) center.fragments.get(1);
        Waits.until(() -> followed.hasData());
        List<String> ids = ids(followed.mRecyclerView);
        assertEquals(5, ids.size());
        assertTrue(ids.containsAll(java.util.Arrays.asList("101", "102", "105", "106", "107")));
    }

    @Test
    public void followedTabForAGuestShowsTheEmptyView() throws Exception {
        open();
        click(fork.findViewById(R.id.tv_guanzhu));
        HomePageRecommendFragment followed = (HomePageRecommendFragment) center.fragments.get(1);
        // A guest gets the empty view, whose text begins with the no-followed-themes message.
        Waits.until(() -> followed.ll_notada.getVisibility() == View.VISIBLE);
        assertTrue(followed.tv_nodata.getText().toString().startsWith("目前还没有关注的主题"));
    }
}
