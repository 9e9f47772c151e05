/*
 * Exercises the search page of Fn_NomalActivity against the test server held by ServerRule. Each
 * test logs in or stays a guest first, because the page loads its history when it is created. It
 * then opens the page, acts through type, tap or direct clicks, and checks both the screen and the
 * server's tables. The list helpers read adapter items, so they see data before it is laid out.
 * Row clicks need laid-out child views, so each one first waits for getChildCount to be above
 * zero. The tests treat the account logged in with the test phone number as server user "1", whose
 * "keywords" array holds the recorded history.
 */
package com.valralor.news.search;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.hotword.SearchWordBean;
import com.valralor.news.dialog.ConfirmDialog;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.module.search.SearchFragmnet;
import com.valralor.news.recycleview.RecyclerAdapter;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds the activity with page type 8 and runs setup(), which creates, starts and resumes it.
     * It then blocks until the hot-word adapter has items, so callers can rely on the hot list
     * being loaded. It does not wait for the history, which tests wait for on their own.
     */
    private Fn_NomalActivity open() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 8);
        Fn_NomalActivity a = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get();
        Waits.until(() -> words(a, R.id.recyclerView_search_hot).size() > 0);
        return a;
    }

    /**
     * Casts every adapter item to SearchWordBean, so it only fits the hot and history lists; on
     * the result list the cast throws.
     */
    private static List<String> words(Fn_NomalActivity a, int list) {
        List<String> l = new ArrayList<>();
        for (Object o : adapter(a, list).getItems()) l.add(((SearchWordBean) o).getKeyword());
        return l;
    }

    /**
     * Assumes the view with this id is a RecyclerView whose adapter is a RecyclerAdapter.
     */
    private static RecyclerAdapter adapter(Fn_NomalActivity a, int list) {
        return (RecyclerAdapter) ((RecyclerView) a.findViewById(list)).getAdapter();
    }

    /**
     * The result list swipe_target holds DynamicBean items, so this returns their ids in display
     * order.
     */
    private static List<String> resultIds(Fn_NomalActivity a) {
        List<String> l = new ArrayList<>();
        for (Object o : adapter(a, R.id.swipe_target).getItems()) l.add(((DynamicBean) o).getId());
        return l;
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE give false.
     */
    private static boolean shown(Fn_NomalActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Fires IME_ACTION_SEARCH after setting the text, so the search runs the same way as the
     * keyboard's search key. It fires even for empty text, which emptySearchOnlyToasts relies on.
     */
    private static void type(Fn_NomalActivity a, String text) {
        EditText e = a.findViewById(R.id.edit_search);
        e.setText(text);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the item of the list whose text (as the word adapter shows it) is word. */
    private static void tap(Fn_NomalActivity a, int list, String word) {
        // Scans only the attached child views, not the adapter, so the word's row must already be
        // laid out.
        RecyclerView rv = a.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.text_search_word);
            // Matches the exact text of the text_search_word view, so "手机" does not match a longer
            // word that contains it.
            if (word.equals(t.getText().toString())) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        // Reached when no laid-out row carries the word, for example when the list has not been
        // drawn yet.
        throw new AssertionError("no word " + word);
    }

    /**
     * Does a linear scan of the server's users table. A user without a "keywords" array gives an
     * empty array, so a cleared history reads as size 0 rather than null.
     */
    private JSONArray keywords(String userId) {
        for (Object u : server.server.table("users")) {
            if (userId.equals(((JSONObject) u).getString("userId"))) {
                JSONArray k = ((JSONObject) u).getJSONArray("keywords");
                return k == null ? new JSONArray() : k;
            }
        }
        throw new AssertionError("no user " + userId);
    }

    @Test
    public void opensWithHotWordsAndTheUsersHistory() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity a = open();
        // The history arrives separately from the hot words that open() waited for.
        Waits.until(() -> words(a, R.id.recyclerView_search_history).size() > 0);
        // Checks the order as well as the content of the hot words.
        assertEquals(Arrays.asList("手机", "红烧肉", "日落", "芯片", "绝杀"), words(a, R.id.recyclerView_search_hot));
        assertEquals(Collections.singletonList("手机"), words(a, R.id.recyclerView_search_history));
        assertTrue(shown(a, R.id.layout_search_history));
        assertFalse(shown(a, R.id.text_no_history));
    }

    @Test
    public void guestSeesNoHistory() throws Exception {
        // Set before open() so the page is created in the guest state and shows text_no_history
        // instead of a list.
        LoginManager.getInstance().setLoggedIn(false);
        Fn_NomalActivity a = open();
        Waits.until(() -> shown(a, R.id.text_no_history));
        assertFalse(shown(a, R.id.layout_search_history));
    }

    @Test
    public void typedSearchFindsOnlyMatchingDynamicsRecordsTheWordAndOpensAResult() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity a = open();
        type(a, "日落");
        Waits.until(() -> shown(a, R.id.swipeToLoadLayout));
        List<String> expected = new ArrayList<>();
        // Works out the expected matches from the server's own data by title substring.
        for (Object d : server.server.table("dynamics")) {
            if (((JSONObject) d).getString("title").contains("日落")) expected.add(((JSONObject) d).getString("id"));
        }
        // Pins the expectation to exactly dynamic "104", so the next comparison cannot pass on two
        // empty lists.
        assertEquals(Collections.singletonList("104"), expected);
        assertEquals(expected, resultIds(a));
        assertFalse(shown(a, R.id.search_word_layout));
        // The word just searched is stored at index 0, ahead of the seeded one.
        assertEquals("日落", keywords("1").getJSONObject(0).getString("keyword"));
        // the word then shows in the history of a newly opened search page
        Fn_NomalActivity again = open();
        // The second page is a separate activity, so its history comes fresh from the server with
        // the newest word first.
        Waits.until(() -> words(again, R.id.recyclerView_search_history).contains("日落"));
        assertEquals("日落", words(again, R.id.recyclerView_search_history).get(0));

        // Returns to the first activity, whose result list is still showing.
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        Waits.until(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Page type 1 carries the clicked DynamicBean, and the test checks that it is dynamic
        // "104".
        assertEquals(1, IntentUtils.getPageType(next));
        assertEquals("104", IntentUtils.getDynamicBean(next).getId());
    }

    @Test
    public void historyWordSearchPagesThroughResults() throws Exception {
        // Reaches the server's private db through reflection to add rows before the page loads
        // anything.
        Field f = NewsServer.class.getDeclaredField("db");
        f.setAccessible(true);
        JSONArray dynamics = ((JSONObject) f.get(server.server)).getJSONArray("dynamics");
        // Adds 11 copies of the first dynamic with ids "90" to "910" and titles that contain "手机".
        // Together with the matching seed dynamic "101", that makes 12 results: 10 on the first
        // page and 2 more after loading.
        for (int i = 0; i < 11; i++) {
            JSONObject d = (JSONObject) dynamics.getJSONObject(0).clone();
            d.put("id", "9" + i);
            d.put("title", "手机评测 " + i);
            dynamics.add(d);
        }
        server.login("13800000001");
        Fn_NomalActivity a = open();
        Waits.until(() -> words(a, R.id.recyclerView_search_history).size() > 0);
        // tap() needs laid-out rows, so having items in the adapter alone is not enough.
        Waits.until(() -> ((RecyclerView) a.findViewById(R.id.recyclerView_search_history)).getChildCount() > 0);
        tap(a, R.id.recyclerView_search_history, "手机");
        Waits.until(() -> resultIds(a).size() == 10);
        // Tapping a history word also fills the search box with it.
        assertEquals("手机", ((EditText) a.findViewById(R.id.edit_search)).getText().toString());
        // The search fragment sits in fork_activity_fm. Calling onLoadMore directly requests the
        // next page without a swipe gesture.
        SearchFragmnet search = (SearchFragmnet) a.getSupportFragmentManager().findFragmentById(R.id.fork_activity_fm);
        search.onLoadMore();
        // 12 = 10 from page one + 2 from page two, which shows the second page was appended rather
        // than replacing the first.
        Waits.until(() -> resultIds(a).size() == 12);
        assertTrue(resultIds(a).contains("101"));
    }

    @Test
    public void hotWordResultPreviewsItsImages() throws Exception {
        // No login here: hot words load for guests too.
        Fn_NomalActivity a = open();
        RecyclerView hot = a.findViewById(R.id.recyclerView_search_hot);
        Waits.until(() -> hot.getChildCount() > 0);
        tap(a, R.id.recyclerView_search_hot, "红烧肉");
        // Only dynamic "102" matches this hot word.
        Waits.until(() -> resultIds(a).equals(Collections.singletonList("102")));
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        Waits.until(() -> rv.getChildCount() > 0);
        ((android.view.ViewGroup) rv.getChildAt(0).findViewById(R.id.iv_ngrid_layout)).getChildAt(1).performClick();
        // Clicking the second image of the first result's image grid opens an ImagePreviewDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ImagePreviewDialog && d.isShowing());
    }

    @Test
    public void deletingHistoryAsksFirstThenEmptiesItOnTheServer() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity a = open();
        Waits.until(() -> shown(a, R.id.layout_search_history));
        // The first delete click is cancelled, so the server must still hold the one seeded
        // keyword.
        a.findViewById(R.id.delete_search_history).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog);
        assertEquals("确认删除全部历史记录？", ((TextView) d.findViewById(R.id.content)).getText().toString());
        d.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, keywords("1").size());

        // The second round confirms. This clears the server array and empties the local adapter,
        // which hides the history layout.
        a.findViewById(R.id.delete_search_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Waits.until(() -> !shown(a, R.id.layout_search_history));
        assertEquals(0, keywords("1").size());
        assertEquals(0, adapter(a, R.id.recyclerView_search_history).getItemCount());
    }

    @Test
    public void backToTheWordsShowsNewSearchesSoDeletingRemovesThem() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity a = open();
        Waits.until(() -> shown(a, R.id.layout_search_history));
        type(a, "日落");
        Waits.until(() -> shown(a, R.id.swipeToLoadLayout));
        // The top-left icon leads back to the word layout and reloads the history, so the new
        // search appears there.
        a.findViewById(R.id.iv_top_left).performClick();
        Waits.until(() -> words(a, R.id.recyclerView_search_history).contains("日落"));
        type(a, "芯片");
        Waits.until(() -> shown(a, R.id.swipeToLoadLayout));
        // The back key takes the same way back to the words as the top-left icon.
        a.onBackPressed();
        Waits.until(() -> words(a, R.id.recyclerView_search_history).contains("芯片"));
        // Deleting then has to remove both words added in this session, which is checked on the
        // server and on a freshly opened page.
        a.findViewById(R.id.delete_search_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Waits.until(() -> !shown(a, R.id.layout_search_history));
        assertEquals(0, keywords("1").size());
        Fn_NomalActivity again = open();
        Waits.until(() -> shown(again, R.id.text_no_history));
        assertEquals(0, adapter(again, R.id.recyclerView_search_history).getItemCount());
    }

    @Test
    public void emptySearchOnlyToasts() throws Exception {
        server.login("13800000001");
        Fn_NomalActivity a = open();
        // Searching empty text only shows the toast; the layout does not change.
        type(a, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // cancel_search with an empty box gives the same toast.
        a.findViewById(R.id.cancel_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        Waits.until(() -> true);
        // Nothing was searched, so no results show and the history keeps only the seeded word.
        assertFalse(shown(a, R.id.swipeToLoadLayout));
        assertEquals(1, keywords("1").size());
    }

    @Test
    public void searchWithoutMatchesShowsTheNoDataView() throws Exception {
        Fn_NomalActivity a = open();
        // A word with no matches shows ll_notada and keeps the result list hidden.
        type(a, "没有这个词");
        Waits.until(() -> shown(a, R.id.ll_notada));
        assertFalse(shown(a, R.id.swipeToLoadLayout));
    }

    @Test
    public void backLeavesTheResultsBeforeClosing() throws Exception {
        Fn_NomalActivity a = open();
        type(a, "芯片");
        Waits.until(() -> shown(a, R.id.swipeToLoadLayout));
        // The first back press only returns from results to the words. The second one finishes the
        // activity.
        a.onBackPressed();
        assertTrue(shown(a, R.id.search_word_layout));
        assertFalse(shown(a, R.id.swipeToLoadLayout));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
