/*
 * Exercises two pages of Fn_NomalActivity against NewsServer's seeded data: the comment list, page
 * type 19, opened for a dynamic, and the reply detail, page type 25, opened with a CommentBean.
 * Helpers open a page and wait for its first answer, find list items by id, force a tall layout so
 * every row exists as a child view, and type and send text through the bottom input. Assertions
 * check both the screen and the server's stored tables, so each test confirms that a click reached
 * the server with the right fields. Tests that post sign in first through ServerRule.login.
 */
package com.valralor.news.comment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A null id or comment leaves that extra off the intent. It returns only once the list holds a
     * base item, so on a page the server leaves empty it fails after ten seconds.
     */
    private Activity open(int page, String dynamicId, CommentBean comment) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, page);
        if (dynamicId != null) IntentUtils.putDynamicId(it, dynamicId);
        if (comment != null) IntentUtils.putComment(it, comment);
        Activity a = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get();
        Waits.until(() -> list(a).getBaseItemCount() > 0);
        return a;
    }

    private static MultiTypeAdapter list(Activity a) {
        // Items sit in the adapter apart from its header rows; helpers below use base-item
        // positions.
        return (MultiTypeAdapter) ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter();
    }

    private static String id(Object item) {
        // Items are either top-level comments or replies; any other type throws
        // ClassCastException.
        return item instanceof CommentBean ? ((CommentBean) item).getId() : ((Reply) item).getId();
    }

    private static Object item(Activity a, String id) {
        // Linear search over the adapter's items; null when the id is absent, which tests use to
        // confirm a deletion.
        for (Object o : list(a).getItems()) if (id.equals(id(o))) return o;
        return null;
    }

    /** The list row of the item with this id (the list laid out tall enough to hold every row). */
    private static View row(Activity a, String id) {
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        // An exact 1080 by 20000 layout makes the RecyclerView bind rows far down the list, which
        // a normal screen height would leave unbound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Child adapter positions count header rows, so the header count is subtracted and
            // positions outside the base items, such as headers and footers, are skipped.
            int pos = rv.getChildAdapterPosition(rv.getChildAt(i)) - list(a).getHeaderCount();
            if (pos >= 0 && pos < list(a).getBaseItemCount() && id.equals(id(list(a).getItem(pos)))) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + id);
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.comment_detail_add_edit)).setText(text);
        // The click runs synchronously, but the request it starts answers later, so callers wait
        // with Waits.
        a.findViewById(R.id.comment_detail_add_btn).performClick();
    }

    /** Taps the text of a reply row, which opens its action dialog. */
    private static void tapReply(Activity a, String id) {
        TextView content = row(a, id).findViewById(R.id.comment_content);
        // A TextView's performClick does not reach its spans, so the last ClickableSpan is called
        // directly.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(content);
    }

    private static void dialogItem(int id) {
        // Acts on the most recently shown dialog, so it must come after the click that opened it.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private JSONObject stored(String field, String value) {
        // Reads the server's comments table directly, bypassing the app, and returns the first row
        // whose field equals the value, or null.
        for (Object o : server.server.table("comments")) if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        return null;
    }

    @Test
    public void listShowsTopCommentsAndComments() throws Exception {
        Activity a = open(19, "101", null);
        assertEquals("503", id(list(a).getItem(0)));
        assertEquals("501", id(list(a).getItem(1)));
        // row() has already laid the list out, so the header holding the top-comments strip is
        // bound before it is searched.
        RecyclerView tops = row(a, "501").getRootView().findViewById(R.id.hot_comment);
        assertEquals(View.VISIBLE, ((View) tops.getParent()).getVisibility());
        assertEquals("501", id(((MultiTypeAdapter) tops.getAdapter()).getItem(0)));
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void headerLikesFavoursAndSharesTheDynamic() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "101", null);
        // Three clicks start three requests whose answers can arrive in any order, so the wait
        // checks both counters together.
        a.findViewById(R.id.thumbs_view).performClick();
        a.findViewById(R.id.iv_collection).performClick();
        a.findViewById(R.id.rl_share).performClick();
        Waits.until(() -> "4".equals(((TextView) a.findViewById(R.id.tv_share)).getText().toString())
                && "2".equals(((TextView) a.findViewById(R.id.thumbs_view)).getText().toString()));
        JSONObject d = server.server.table("dynamics").getJSONObject(0);
        // User 1 is the one signed in with 13800000001, so its id in thumbs shows the like reached
        // the server.
        assertTrue(d.getJSONArray("thumbs").contains("1"));
        assertEquals(4, d.getIntValue("shareCount"));
        // The favourite is recorded on the user row and may land after the counters change, so it
        // gets its own wait.
        Waits.until(() -> server.server.table("users").getJSONObject(0).getJSONArray("favors").contains("101"));
    }

    @Test
    public void postedCommentIsListedFromServer() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "101", null);
        send(a, "写得不错");
        // Three base items: dynamic 101's two seeded comments, 503 and 501, plus the new one,
        // which the reloaded list shows first.
        Waits.until(() -> list(a).getBaseItemCount() == 3);
        JSONObject c = stored("content", "写得不错");
        assertEquals("1", c.getString("userId"));
        assertEquals(c.getString("id"), id(list(a).getItem(0)));
        // An emptied input shows the send was completed.
        assertEquals("", ((EditText) a.findViewById(R.id.comment_detail_add_edit)).getText().toString());
    }

    @Test
    public void commentWithPickedImageIsUploadedAndListed() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "101", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.comment_detail_add_iamge).performClick();
        dialogItem(R.id.ll_dialog_picture);
        // Choosing the album starts a pick-for-result intent, which Robolectric records; the test
        // answers it itself.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 PNG written to the cache dir is returned as the picked file's URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_image_layout).getVisibility());
        send(a, "配图");
        Waits.until(() -> stored("content", "配图") != null);
        String url = stored("content", "配图").getString("images");
        // The stored images field is a URL under the server's upload path; fetching it and reading
        // one byte shows the file was saved.
        assertTrue(url.contains("/up/"));
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // Waits until the newest listed comment carries that same URL, after which the image
        // preview is hidden again.
        Waits.until(() -> url.equals(((CommentBean) list(a).getItem(0)).getImages()));
        assertEquals(View.GONE, a.findViewById(R.id.comment_image_layout).getVisibility());
    }

    @Test
    public void replyIsAddedAndShownInReplyDetail() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "101", null);
        // Clicking a comment row opens its action dialog; choosing reply sets the target, shown as
        // a prefix above the input.
        row(a, "503").performClick();
        dialogItem(R.id.comment_dialopg_repley);
        assertEquals("回复 阿杰：", ((TextView) a.findViewById(R.id.replyers)).getText().toString());
        send(a, "同感");
        CommentBean target = (CommentBean) item(a, "503");
        // The reply is awaited on the comment bean's own reply data, not on the list's item count.
        Waits.until(() -> target.getReplys().getData().size() == 1);
        assertEquals("503", stored("content", "同感").getString("parentCommentId"));
        // The same bean opens the reply detail page, whose first item is the new reply.
        Activity detail = open(25, null, target);
        assertEquals("同感", ((Reply) list(detail).getItem(0)).getContent());
    }

    @Test
    public void replyDetailRepliesAndDeletesOwnReply() throws Exception {
        server.login("13800000001");
        // The detail page gets comment 501 as held by a freshly opened list; the nested open waits
        // for that list to load too.
        Activity a = open(25, null, (CommentBean) item(open(19, "101", null), "501"));
        assertEquals("502", id(list(a).getItem(0)));
        send(a, "再补充一句");
        // Two base items: seeded reply 502 plus the new one, stored with 501 as its parent.
        Waits.until(() -> list(a).getBaseItemCount() == 2);
        assertEquals("501", stored("content", "再补充一句").getString("parentCommentId"));
        // 502 belongs to user 1, the one signed in, so the dialog's delete applies to it.
        tapReply(a, "502");
        dialogItem(R.id.comment_dialopg_delete);
        Waits.until(() -> stored("id", "502") == null);
        assertEquals(null, item(a, "502"));
    }

    @Test
    public void replyToAReplyIsStoredAgainstThatReply() throws Exception {
        // Signs in as a different user, so replying to 502 notifies its author, user 1.
        server.login("13800000003");
        Activity a = open(25, null, (CommentBean) item(open(19, "101", null), "501"));
        tapReply(a, "502");
        dialogItem(R.id.comment_dialopg_repley);
        assertEquals("回复 晨读君：", ((TextView) a.findViewById(R.id.replyers)).getText().toString());
        send(a, "我也看不出来");
        Waits.until(() -> list(a).getBaseItemCount() == 2);
        JSONObject c = stored("content", "我也看不出来");
        assertEquals("502", c.getString("replyCommentId"));
        assertEquals("501", c.getString("parentCommentId"));
        // The newest mineNotices row is the notice raised by this reply.
        JSONObject notice = server.server.table("mineNotices").getJSONObject(server.server.table("mineNotices").size() - 1);
        assertEquals("1", notice.getString("userId"));
        assertEquals("7", notice.getString("type"));
    }

    @Test
    public void ownCommentIsDeleted() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "102", null);
        row(a, "504").performClick();
        // On the user's own comment the dialog hides reply and keeps delete.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_repley).getVisibility());
        dialogItem(R.id.comment_dialopg_delete);
        Waits.until(() -> stored("id", "504") == null);
        // 504 was dynamic 102's only comment, so the list empties and the counter reads 0.
        assertEquals(0, list(a).getBaseItemCount());
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void likeTogglesOnServerAndRow() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "101", null);
        TextView zan = row(a, "503").findViewById(R.id.comment_zan);
        zan.performClick();
        // The row's own counter changes to 1 once the server answers.
        Waits.until(() -> "1".equals(zan.getText().toString()));
        assertTrue(stored("id", "503").getJSONArray("thumbs").contains("1"));
    }

    @Test
    public void copyPutsTextOnClipboard() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "101", null);
        row(a, "503").performClick();
        dialogItem(R.id.comment_dialopg_copy);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("价格有点高。", cm.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorOpensUserHomePage() throws Exception {
        // No login: opening an author's page needs none, and it starts page type 20 with the
        // author's id, 3.
        Activity a = open(19, "101", null);
        row(a, "503").findViewById(R.id.comment_avatar).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(20, IntentUtils.getPageType(next));
        assertEquals("3", next.getStringExtra(IntentUtils.KEY_USER_ID));
    }

    @Test
    public void sendNeedsLoginThenBoundMobile() throws Exception {
        Activity a = open(19, "101", null);
        // As a guest, send starts page type 0 instead of posting.
        send(a, "游客");
        assertEquals(0, IntentUtils.getPageType(shadowOf(a).getNextStartedActivity()));
        server.login("13800000001");
        // Signed in but with the mobile cleared, send starts page type 16 instead; neither attempt
        // posts, so the table keeps its four seeded comments.
        UserManager.getInstance().setMobile("");
        send(a, "没绑手机");
        assertEquals(16, IntentUtils.getPageType(shadowOf(a).getNextStartedActivity()));
        assertEquals(4, server.server.table("comments").size());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        server.login("13800000001");
        Activity a = open(19, "101", null);
        // Empty text is refused with a toast before any request, so the table stays at four rows.
        send(a, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.server.table("comments").size());
    }

    @Test
    public void commentWithOneReplyShowsOnlyThatReply() throws Exception {
        Activity a = open(19, "101", null);
        // Seeded comment 501 has exactly one reply, 502, so only the first reply slot shows.
        View row = row(a, "501");
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_reply_1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.comment_reply_2).getVisibility());
    }

    @Test
    public void loadedPagesAreListedOnceAfterComingBack() throws Exception {
        // Nine extra comments give dynamic 101 eleven top-level comments: the first page shows 10
        // and loading more adds the 11th.
        for (int i = 0; i < 9; i++) server.server.insert("comments", JSON.parseObject("{id:'" + (700 + i) + "',dynamicId:'101',userId:'2',content:'第" + i + "条'}"));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 19);
        IntentUtils.putDynamicId(it, "101");
        ActivityController<Fn_NomalActivity> c = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup();
        Activity a = c.get();
        Waits.until(() -> list(a).getBaseItemCount() == 10);
        ((SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Waits.until(() -> list(a).getBaseItemCount() == 11);
        // Pausing and resuming makes the page load again; the count leaving 11 marks that answer,
        // after which no id may appear twice.
        c.pause().resume();
        Waits.until(() -> list(a).getBaseItemCount() != 11);
        assertListedOnce(list(a));
    }

    public static void assertListedOnce(MultiTypeAdapter list) {
        Set<String> ids = new HashSet<>();
        // HashSet.add returns false on a repeat, so the assertion names the first id listed twice.
        for (Object o : list.getItems()) assertTrue("listed twice: " + id(o), ids.add(id(o)));
    }
}
