/*
 * Drives the video detail, comment and reply screens under Robolectric against a ServerRule test
 * server, seeded before each test with dynamic 108 and its comment 601. Each test opens a screen
 * with Robolectric.buildActivity, acts on its views through the helpers below, then polls with
 * Waits.until until the screen or the server's stored tables show the result. Helpers such as
 * click idle the main looper, so posted work has run before an assertion. Server-side checks go
 * through stored, which scans one table for the first matching row.
 */
package com.valralor.news.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.CommentActivity;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.activity.ReplyActivity;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.dialog.FkLoginDialog;
import com.valralor.news.module.video.VideoDetailActivity;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.IntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static com.valralor.news.comment.CommentTest.assertListedOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The rule's server field holds the tables that the tests seed with insert and read with
     * table. After login("13800000001"), later checks expect userId '1' in thumbs and favors.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Runs before every test. Each test starts with dynamic 108, which has a video at vid/108.mp4,
     * and one comment, 601, by user 2.
     */
    @Before
    public void seed() {
        // fastjson's parseObject accepts the single quotes and unquoted keys used in these
        // literals.
        server.server.insert("dynamics", JSON.parseObject("{id:'108',type:'5',themeId:'1',userId:'1',title:'小视频',content:'一段视频',images:['img/d108.png'],video:'vid/108.mp4'}"));
        server.server.insert("comments", JSON.parseObject("{id:'601',dynamicId:'108',userId:'2',content:'拍得好'}"));
        // The flag is static, so a value set by one test would carry into the next in the same
        // process. Setting it to true here lets playback start without the mobile-data prompt,
        // which one test brings back by setting it to false.
        MyApplication.isMobileDataAllowed = true;
    }

    /**
     * Fetches dynamic 108 through the app's own Retrofit API, blocking until the first result
     * arrives, and passes it as the KEY_DYNAMIC extra. setup() takes the activity through create,
     * start and resume before it is returned.
     */
    private VideoDetailActivity video() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra(IntentUtils.KEY_DYNAMIC, RetrofitClient.getApi().getDynamicDetail("108").toBlocking().first().getData().getDynamicDetail());
        return Robolectric.buildActivity(VideoDetailActivity.class, it).setup().get();
    }

    private static ShadowVideoView player(Activity a) {
        // The view under R.id.videoView is a ViewGroup whose first child is the platform
        // VideoView. Its shadow records the path that was set and the last playback state.
        return shadowOf((VideoView) ((ViewGroup) a.findViewById(R.id.videoView)).getChildAt(0));
    }

    private static CommentActivity open(Intent it) throws Exception {
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, it).setup().get();
        // The comments are asked for once the dynamic has loaded; both are waited for, as sending and deleting count on the dynamic.
        Field dynamic = CommentActivity.class.getDeclaredField("dynamicBean");
        dynamic.setAccessible(true);
        // Reads the private dynamicBean by reflection. The wait ends only when the adapter has
        // items and that field is non-null.
        Waits.until(() -> list(a).getBaseItemCount() > 0 && dynamic.get(a) != null);
        return a;
    }

    /**
     * Gives only the dynamic id, so the comment screen must load the dynamic itself before open's
     * wait can end.
     */
    private CommentActivity comments() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        IntentUtils.putDynamicId(it, "108");
        return open(it);
    }

    private static MultiTypeAdapter list(Activity a) {
        return (MultiTypeAdapter) ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter();
    }

    /** Runs the main looper with the clock moving, so the screens' delayed reloads happen too. */
    private static void until(java.util.concurrent.Callable<Boolean> c) throws Exception {
        Waits.until(() -> {
            // Each poll first advances the main looper by 200 ms of clock time, so postDelayed
            // work becomes due before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return c.call();
        });
    }

    private static boolean listed(Activity a, String content) {
        // Every item that is not a CommentBean is cast to Reply, so any other item type in the
        // list throws ClassCastException. The match is on exact content.
        for (Object o : list(a).getItems()) if (o instanceof CommentBean ? content.equals(((CommentBean) o).getContent()) : content.equals(((Reply) o).getContent())) return true;
        return false;
    }

    private static View row(Activity a, String content) {
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        // Measures and lays out the RecyclerView by hand so it creates and binds child views. The
        // 20000 px height lets every row of these short lists be bound at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.comment_content);
            // Matches with contains rather than equals. When no bound row holds the text, an
            // AssertionError is thrown.
            if (t != null && t.getText().toString().contains(content)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    /**
     * Fills the input and clicks send but does not idle the looper, so callers wait for the result
     * themselves.
     */
    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.comment_detail_add_edit)).setText(text);
        a.findViewById(R.id.comment_detail_add_btn).performClick();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper so that work posted by the click handler has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject stored(String table, String field, String value) {
        // Compares each row's field as a string and returns the first match. Returns null when
        // nothing matches, which the deletion and not-sent checks rely on.
        for (Object o : server.server.table(table)) if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        return null;
    }

    @Test
    public void playsFetchedUrlAndLikeReachesServer() throws Exception {
        server.login("13800000001");
        VideoDetailActivity a = video();
        // The expected path is the server's base URL joined with the dynamic's relative video path
        // 'vid/108.mp4'.
        Waits.until(() -> (server.server.baseUrl() + "vid/108.mp4").equals(player(a).getVideoPath()));
        assertEquals(ShadowVideoView.START, player(a).getCurrentVideoState());
        click(a, R.id.video_detail_zan);
        assertEquals("1", ((TextView) a.findViewById(R.id.video_detail_zan)).getText().toString());
        // The like is sent asynchronously, so the test polls until dynamic 108's thumbs array
        // holds userId '1'.
        Waits.until(() -> stored("dynamics", "id", "108").getJSONArray("thumbs").contains("1"));
    }

    @Test
    public void mobileDataPromptStartsPlaybackOnlyOnConfirm() throws Exception {
        MyApplication.isMobileDataAllowed = false;
        VideoDetailActivity a = video();
        // With mobile data not allowed, opening the screen must not start playback. It shows a
        // dialog whose confirm button both sets the flag and starts the video.
        assertFalse(player(a).getCurrentVideoState() == ShadowVideoView.START);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(MyApplication.isMobileDataAllowed);
        assertEquals(ShadowVideoView.START, player(a).getCurrentVideoState());
    }

    @Test
    public void fullScreenBackAndReplay() throws Exception {
        VideoDetailActivity a = video();
        Waits.until(() -> player(a).getVideoPath() != null);
        // Fullscreen requests landscape. The back button must then return to portrait and leave
        // the activity open, not finish it.
        click(a, R.id.fullscrenn_video);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        click(a, R.id.video_left_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        // Calls the completion listener that was registered on the VideoView directly, passing
        // null for the MediaPlayer.
        player(a).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_replay).getVisibility());
        ((VideoView) ((ViewGroup) a.findViewById(R.id.videoView)).getChildAt(0)).pause();
        click(a, R.id.iv_replay);
        assertEquals(View.GONE, a.findViewById(R.id.iv_replay).getVisibility());
        assertEquals(ShadowVideoView.START, player(a).getCurrentVideoState());
    }

    @Test
    public void favouriteAndShareReachServer() throws Exception {
        server.login("13800000001");
        VideoDetailActivity a = video();
        click(a, R.id.video_detail_collect);
        Waits.until(() -> stored("users", "userId", "1").getJSONArray("favors").contains("108"));
        click(a, R.id.iv_share);
        // Picks item 0 of the share dialog. The server's shareCount for 108 must then reach 1.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Waits.until(() -> stored("dynamics", "id", "108").getIntValue("shareCount") == 1);
    }

    @Test
    public void commentOpenedFromVideoIsStoredAndListed() throws Exception {
        server.login("13800000001");
        VideoDetailActivity a = video();
        click(a, R.id.video_detail_comment);
        // Reuses the intent that the video screen started, so the comment screen gets whatever
        // extras the app put on it.
        CommentActivity c = open(shadowOf(a).getNextStartedActivity());
        assertTrue(listed(c, "拍得好"));
        send(c, "好看");
        until(() -> listed(c, "好看"));
        // The new comment must be stored against dynamic 108, the dynamic the comment screen was
        // opened from.
        assertEquals("108", stored("comments", "content", "好看").getString("dynamicId"));
    }

    @Test
    public void commentWithPickedImageIsUploaded() throws Exception {
        server.login("13800000001");
        CommentActivity c = comments();
        // Camera permission is granted first so that the image button starts the picker instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(c, R.id.comment_detail_add_iamge);
        ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        File png = new File(c.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes an 8x8 PNG into the cache directory and returns its file URI as the picker
            // result.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(View.VISIBLE, c.findViewById(R.id.comment_image_layout).getVisibility());
        send(c, "配图");
        Waits.until(() -> stored("comments", "content", "配图") != null);
        // The stored images value must contain a '/up/' path, not only the local file.
        assertTrue(stored("comments", "content", "配图").getString("images").contains("/up/"));
    }

    @Test
    public void copyOthersAndDeleteOwnComment() throws Exception {
        server.login("13800000001");
        // Comment 602 belongs to userId '1', the account logged in just above, so its menu should
        // offer delete.
        server.server.insert("comments", JSON.parseObject("{id:'602',dynamicId:'108',userId:'1',content:'我的评论'}"));
        CommentActivity c = comments();
        row(c, "拍得好").performLongClick();
        // On another user's comment the menu hides delete, leaving only copy.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_delete).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_copy).performClick();
        assertEquals("拍得好", ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        row(c, "我的评论").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_delete).performClick();
        until(() -> !listed(c, "我的评论"));
        // The deleted comment must leave both the list and the server's comments table.
        assertEquals(null, stored("comments", "id", "602"));
    }

    @Test
    public void replyScreenStoresAndListsReply() throws Exception {
        server.login("13800000001");
        CommentActivity c = comments();
        row(c, "拍得好").performClick();
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        // Before any reply exists, the reply screen shows its no-reply view.
        until(() -> r.tv_noreply.getVisibility() == View.VISIBLE);
        send(r, "同意");
        until(() -> listed(r, "同意"));
        // A reply made on the reply screen is stored with the opened comment, 601, as its parent.
        assertEquals("601", stored("comments", "content", "同意").getString("parentCommentId"));
    }

    @Test
    public void replyToAnotherUsersReplyIsStoredAgainstThatReply() throws Exception {
        // Reply 603 by user 2 answers comment 601. The test logs in as a third number, so 603
        // belongs to another user.
        server.server.insert("comments", JSON.parseObject("{id:'603',dynamicId:'108',userId:'2',content:'再来一段',parentCommentId:'601',replyCommentId:'601'}"));
        server.login("13800000003");
        CommentActivity c = comments();
        row(c, "拍得好").performClick();
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        until(() -> listed(r, "再来一段"));
        TextView content = row(r, "再来一段").findViewById(R.id.comment_content);
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Clicks the last clickable span in reply 603's text. The reply sent next must then be
        // stored with replyCommentId 603 and still have parent 601.
        spans[spans.length - 1].onClick(content);
        send(r, "加一");
        until(() -> stored("comments", "content", "加一") != null);
        assertEquals("603", stored("comments", "content", "加一").getString("replyCommentId"));
        assertEquals("601", stored("comments", "content", "加一").getString("parentCommentId"));
    }

    @Test
    public void replyScreenForDeletedCommentSaysSo() throws Exception {
        // Comment 999 is never seeded, so loading it fails and the screen must show its error text
        // and no-data layout.
        CommentBean gone = new CommentBean();
        gone.setId("999");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class);
        IntentUtils.putComment(it, gone);
        ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, it).setup().get();
        until(() -> r.tv_nodata.getText().toString().equals("评论加载异常，或已删除"));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_notada).getVisibility());
    }

    @Test
    public void sendingWithoutLoginAsksToLogIn() throws Exception {
        CommentActivity c = comments();
        send(c, "游客");
        // With no login, sending opens an FkLoginDialog and nothing reaches the comments table.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FkLoginDialog);
        assertEquals(null, stored("comments", "content", "游客"));
    }

    @Test
    public void commentsOverTwoPagesAreListedOnce() throws Exception {
        // Adds ten comments, 610 to 619, each with a time one second ahead of now. Comment 601
        // from seed has no time.
        for (int i = 0; i < 10; i++) server.server.insert("comments", JSON.parseObject("{id:'" + (610 + i) + "',dynamicId:'108',userId:'2',content:'第" + i + "条',time:" + (System.currentTimeMillis() + 1000) + "}"));
        CommentActivity c = comments();
        assertListedOnce(list(c));
        ((SwipeToLoadLayout) c.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Waits.until(() -> listed(c, "拍得好"));
        assertListedOnce(list(c));
    }
}
