/*
 * Tests the article page and the H5 page that Fn_NomalActivity hosts, running under Robolectric
 * against ServerRule's server. An article is opened in one of two ways: by tapping a Home card in
 * ForkActivity, or by building the intent directly from a DynamicBean fetched with a blocking API
 * call. The tests then click views, call the WebViewClient callbacks by hand and post EventBus
 * events. Results are checked both on screen and in the server's tables, looked up with row.
 * tapHomeCard fills fork, home and cardPosition, and a later test uses them to confirm the Home
 * card changed.
 */
package com.valralor.news.newscontent;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.fragment.CenterFragment;
import com.valralor.news.module.h5.H5NomalFm;
import com.valralor.news.module.homepage.HomePageFragment;
import com.valralor.news.module.newscontent.NewsContentFm;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.utils.IntentUtils;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The fields are set only by tapHomeCard. likeAndFavourChangeServerAndHomeCard reads them
     * after the article page is gone.
     */
    private ForkActivity fork;
    private HomePageFragment home;
    private int cardPosition;

    /** Starts the app's main screen and taps the first Home card; returns the intent it starts. */
    private Intent tapHomeCard() throws Exception {
        fork = Robolectric.buildActivity(ForkActivity.class).setup().get();
        // This lookup expects the first fragment in ForkActivity to be a CenterFragment whose
        // first child is the Home page.
        home = (HomePageFragment) ((CenterFragment) fork.getSupportFragmentManager().getFragments().get(0)).fragments.get(0);
        Waits.until(() -> home.hasData());
        RecyclerView rv = home.mRecyclerView;
        // Only children tagged with listview_tp_first_index count as article cards. The tag holds
        // the card's adapter position, which is kept so the same item can be found again later.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i);
            if (card.getTag(R.id.listview_tp_first_index) != null) {
                cardPosition = (int) card.getTag(R.id.listview_tp_first_index);
                card.performClick();
                // Returns the intent the tap started without launching it; the caller decides how
                // to build the page.
                return shadowOf(fork).getNextStartedActivity();
            }
        }
        throw new AssertionError("no card");
    }

    /** The system web view reports a failed load: the page itself (mainFrame) or one of its images. */
    private static void loadFails(WebView view, boolean mainFrame) {
        WebResourceRequest request = new WebResourceRequest() {
            // For an image failure, the host and scheme stay the same as the page and only the
            // path becomes img/a.png. That way isForMainFrame is the only thing that tells the two
            // cases apart.
            public Uri getUrl() { return mainFrame ? Uri.parse(view.getUrl()) : Uri.parse(view.getUrl()).buildUpon().path("img/a.png").build(); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the page's own WebViewClient directly with a connect error, because the shadow
        // WebView loads nothing by itself.
        shadowOf(view).getWebViewClient().onReceivedError(view, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
    }

    /** ButterKnife's debounced clicks take the next one only after the main looper has run. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent articleIntent(DynamicBean bean) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        // Page type 1 plus a "Dynamic" extra opens an article without going through the Home
        // screen.
        IntentUtils.putPageType(it, 1);
        it.putExtra("Dynamic", bean);
        return it;
    }

    private static DynamicBean dynamic(String id) {
        // Blocks until the first emission of the detail request and takes the bean it carries.
        return RetrofitClient.getApi().getDynamicDetail(id).toBlocking().first().getData().getDynamicDetail();
    }

    /**
     * The cast is unchecked. A wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    private static <T> T page(ActivityController<Fn_NomalActivity> c) {
        return (T) c.get().getSupportFragmentManager().findFragmentById(R.id.fork_activity_fm);
    }

    private JSONObject row(String table, String key, String id) {
        // A linear scan that compares the key column as a string. It returns null when no row
        // matches.
        for (Object o : server.server.table(table)) if (id.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    @Test
    public void homeCardOpensItsArticlePageFromServer() throws Exception {
        server.login("13800000001");
        Intent it = tapHomeCard();
        assertEquals(1, IntentUtils.getPageType(it));
        NewsContentFm f = page(Robolectric.buildActivity(Fn_NomalActivity.class, it).setup());
        DynamicBean bean = f.getDynamicBean();
        // The page URL is baseUrl + "page/<id>.html", and the test server's HTML for it contains
        // the article title.
        String url = server.server.baseUrl() + "page/" + bean.getId() + ".html";
        assertEquals(url, shadowOf(f.mWebView).getLastLoadedUrl());
        assertTrue(IOUtils.toString(new URL(url), StandardCharsets.UTF_8).contains(bean.getTitle()));
        // Reports the page as loaded, which is when the title and the thumb count are expected to
        // show.
        shadowOf(f.mWebView).getWebViewClient().onPageFinished(f.mWebView, url);
        assertEquals("内容详情", f.titleView.getText().toString());
        assertEquals(bean.getThumbCount(), ((TextView) f.getView().findViewById(R.id.thumbs_view)).getText().toString());
        // dt/detailLog records the read
        Waits.until(() -> row("users", "userId", "1").getJSONArray("browses") != null
                && row("users", "userId", "1").getJSONArray("browses").contains(bean.getId()));
    }

    @Test
    public void likeAndFavourChangeServerAndHomeCard() throws Exception {
        server.login("13800000001");
        ActivityController<Fn_NomalActivity> c = Robolectric.buildActivity(Fn_NomalActivity.class, tapHomeCard()).setup();
        NewsContentFm f = page(c);
        String id = f.getDynamicBean().getId();
        // The article starts neither liked nor favoured, so each click below turns a state on.
        assertEquals("0", f.getDynamicBean().getThumbStatus());
        assertEquals("0", f.getDynamicBean().getFavorStatus());
        // Uses click rather than performClick so the debounce lets the second tap through.
        click(c.get().findViewById(R.id.thumbs_view));
        click(c.get().findViewById(R.id.rl_collection));
        // Waits for all three effects together: user "1" in the article's thumbs, the id in the
        // user's favours, and the bean's favour status updated locally.
        Waits.until(() -> row("dynamics", "id", id).getJSONArray("thumbs").contains("1")
                && row("users", "userId", "1").getJSONArray("favors").contains(id) && !"0".equals(f.getDynamicBean().getFavorStatus()));
        assertEquals("1", f.getDynamicBean().getFavorStatus());
        // After the article page is destroyed, the Home list item at the tapped position must show
        // both states as "1".
        c.pause().stop().destroy();
        DynamicBean card = (DynamicBean) ((MultiTypeAdapter) home.mRecyclerView.getAdapter()).getItems().get(cardPosition);
        assertEquals("1", card.getThumbStatus());
        assertEquals("1", card.getFavorStatus());
    }

    @Test
    public void shareOpensShareUiAndCountsTheShare() throws Exception {
        server.login("13800000001");
        NewsContentFm f = page(Robolectric.buildActivity(Fn_NomalActivity.class, articleIntent(dynamic("104"))).setup());
        click(f.rl_share);
        // Sharing opens a list dialog with five entries; the first one is chosen.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, picker.getListView().getCount());
        shadowOf(picker).clickOnItem(0);
        Waits.until(() -> "1".equals(f.tv_share.getText().toString()));
        assertEquals(1, row("dynamics", "id", "104").getIntValue("shareCount"));
    }

    @Test
    public void commentEntryOpensCommentPage() throws Exception {
        // No login here; the comment entry still opens page type 19 with the article id.
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, articleIntent(dynamic("104"))).setup().get();
        click(a.findViewById(R.id.rl_comment));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(19, IntentUtils.getPageType(next));
        assertEquals("104", IntentUtils.getDynamicId(next));
    }

    @Test
    public void favourWithoutLoginOpensLoginAndSendsNothing() throws Exception {
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, articleIntent(dynamic("104"))).setup().get();
        click(a.findViewById(R.id.rl_collection));
        // Without a login, the favour tap opens page type 0. The server is checked straight away
        // for no new favour.
        assertEquals(0, IntentUtils.getPageType(shadowOf(a).getNextStartedActivity()));
        assertFalse(row("users", "userId", "1").getJSONArray("favors").contains("104"));
    }

    @Test
    public void emptyFavourStateAsksToFavour() throws Exception {
        server.login("13800000001");
        DynamicBean bean = dynamic("104");
        // A null favour status is treated as not favoured, so one tap favours the article.
        bean.setFavorStatus(null);
        NewsContentFm f = page(Robolectric.buildActivity(Fn_NomalActivity.class, articleIntent(bean)).setup());
        click(f.rl_collection);
        Waits.until(() -> "1".equals(f.getDynamicBean().getFavorStatus()));
        assertTrue(row("users", "userId", "1").getJSONArray("favors").contains("104"));
    }

    @Test
    public void changesFromTheCommentPageReachOnlyTheSameArticle() throws Exception {
        NewsContentFm f = page(Robolectric.buildActivity(Fn_NomalActivity.class, articleIntent(dynamic("104"))).setup());
        DynamicBean other = dynamic("101");
        other.setCommentCount(7);
        // An event for a different article and one with a null bean must both leave the count at
        // "0". The assertions follow each post directly, so delivery is expected on the posting
        // thread.
        EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", -1, other));
        EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", -1, null));
        assertEquals("0", f.tv_comment.getText().toString());
        DynamicBean same = dynamic("104");
        same.setCommentCount(5);
        EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", -1, same));
        assertEquals("5", f.tv_comment.getText().toString());
    }

    @Test
    public void failedImageKeepsTheArticleShowingAndOnlyAFailedPageShowsReload() throws Exception {
        NewsContentFm f = page(Robolectric.buildActivity(Fn_NomalActivity.class, articleIntent(dynamic("104"))).setup());
        // The page must count as loaded before the image failure, so the image error arrives on a
        // page that is already shown.
        shadowOf(f.mWebView).getWebViewClient().onPageFinished(f.mWebView, f.mWebView.getUrl());
        loadFails(f.mWebView, false);
        assertEquals(View.VISIBLE, f.mWebView.getVisibility());
        assertEquals(View.GONE, f.reloadTag.getVisibility());
        loadFails(f.mWebView, true);
        assertEquals(View.GONE, f.mWebView.getVisibility());
        assertEquals(View.VISIBLE, f.reloadTag.getVisibility());
    }

    @Test
    public void missingDynamicShowsNotFoundThenLeaves() {
        // This intent has no "Dynamic" extra, so the page shows its reload view. Tapping it and
        // then letting 2 s pass must finish the activity.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 1);
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_reload).getVisibility());
        click(a.findViewById(R.id.web_reload));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void h5PageShowsTheGivenUrlAndOpensLinksAsH5Pages() {
        String url = server.server.baseUrl() + "page/101.html";
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 14);
        IntentUtils.putUrl(it, url);
        IntentUtils.putTitle(it, "用户协议");
        ActivityController<Fn_NomalActivity> c = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup();
        H5NomalFm f = page(c);
        assertEquals(url, shadowOf(f.mWebView).getLastLoadedUrl());
        assertEquals("用户协议", f.titleView.getText().toString());
        String link = server.server.baseUrl() + "page/104.html";
        // The link is taken over by the client, which returns true and starts a new page of type
        // 14 with the link as its URL instead of loading it in place.
        assertTrue(shadowOf(f.mWebView).getWebViewClient().shouldOverrideUrlLoading(f.mWebView, link));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(14, IntentUtils.getPageType(next));
        assertEquals(link, next.getStringExtra(IntentUtils.KEY_URL));
    }

    @Test
    public void h5PageStaysWhenOnlyAnImageFails() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 14);
        IntentUtils.putUrl(it, server.server.baseUrl() + "page/101.html");
        H5NomalFm f = page(Robolectric.buildActivity(Fn_NomalActivity.class, it).setup());
        // As on the article page, an image-only error leaves the H5 content visible and the reload
        // view hidden.
        loadFails(f.mWebView, false);
        assertEquals(View.VISIBLE, f.mWebView.getVisibility());
        assertEquals(View.GONE, f.reloadTag.getVisibility());
    }
}
