/*
 * Drives the messages screens end to end under Robolectric against the in-test server held by
 * ServerRule. It covers notices on the main screen's Messages tab, replies from a notice with and
 * without an image, follow-backs, the paged system-message list, the likers list and the two
 * message centres. Helpers set up server state by calling the API as user 2 and then signing user
 * 1 back in, host fragments in bare activities, and force a tall layout so any row can be read.
 * Stored rows are looked up on the server to check what a click sent. The tests rely on seeded
 * data: user 1's follow notice, comment 504, dynamic 101 and two stored system messages.
 */
package com.valralor.news.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.message.MessageBean;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.module.message.MessageCenterFm;
import com.valralor.news.module.message.MessageCenterPresenterImpl;
import com.valralor.news.module.message.SystemMessageListFm;
import com.valralor.news.module.messagepage.MessagePageFragment;
import com.valralor.news.module.messagepage.minemessage.MessageMineCenterFragment;
import com.valralor.news.module.notice.MineNoticeFragment;
import com.valralor.news.module.notice.ZanPerson.ZanPersonListFragment;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.utils.AppConfig2;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.SharedPrefsUtils;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * JUnit builds a new test instance for every test, and so a new rule; the tests read and write
     * its tables through server.server.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** User 2 comments on user 1's dynamic 101; user 1 is signed in again afterwards. Returns the comment id. */
    private String commentByOtherUser(String text) {
        server.login("13800000002");
        LoadDataPostJsonObject json = LoadDataPostJsonObject.getInstance();
        // The three values fill dynamicId, content and images in that order, and
        // toBlocking().first() waits for the reply, so the comment is stored before user 1 is
        // signed back in.
        String id = RetrofitClient.getApi().saveDynamicComment(json.GetStringJsonObj(json.GetStringToList("dynamicId", "content", "images"),
                "101", text, "")).toBlocking().first().getData();
        server.login("13800000001");
        return id;
    }

    /** User 2 likes user 1's comment 504 (a like notice for user 1); user 1 is signed in again afterwards. */
    private void likeMyComment() {
        server.login("13800000002");
        LoadDataPostJsonObject json = LoadDataPostJsonObject.getInstance();
        // Blocking as above, so the like notice exists before the caller goes on.
        RetrofitClient.getApi().thumbComment(json.GetStringJsonObj(json.GetStringToList("commentId", "thumbStatus"), "504", "1")).toBlocking().first();
        server.login("13800000001");
    }

    /** The my-messages centre; nothing in the app opens it, so the test hosts it. */
    private static MessageMineCenterFragment openMineCentre() {
        MessageMineCenterFragment centre = new MessageMineCenterFragment();
        // commitNow attaches the fragment synchronously, so its views and page fragments exist
        // when this returns.
        Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        return centre;
    }

    /** Clicks a tab of the centre and checks that its page lists only notices of this type. */
    private static void showsOnly(MessageMineCenterFragment centre, View tab, int page, String type) throws Exception {
        tab.performClick();
        idle();
        // The tab click must also move the view pager to the tab's page.
        assertEquals(page, centre.viewpager.getCurrentItem());
        MineNoticeFragment list = (MineNoticeFragment) centre.fragments.get(page);
        // Waits for the page's first load, then requires exactly one notice, of the given type.
        Waits.until(() -> list.adapter.getItems().size() > 0);
        assertEquals(1, list.adapter.getItems().size());
        assertEquals(type, ((MineNoticeBean) list.adapter.getItem(0)).getType());
    }

    /** The main screen's Messages tab switched to its notices page. */
    private static MineNoticeFragment openNotices(ForkActivity fork) throws Exception {
        fork.findViewById(R.id.tab_message).performClick();
        idle();
        MessagePageFragment page = null;
        // Keeps the last MessagePageFragment found; if none is attached, page stays null and the
        // next line fails.
        for (Fragment f : fork.getSupportFragmentManager().getFragments()) if (f instanceof MessagePageFragment) page = (MessagePageFragment) f;
        page.rb_message.performClick();
        // Index 1 of the page's fragments is the notices list; the wait also covers an adapter not
        // yet created.
        MineNoticeFragment notices = (MineNoticeFragment) page.fragments.get(1);
        Waits.until(() -> notices.adapter != null && notices.adapter.getItems().size() > 0);
        return notices;
    }

    /** The list row at this position (the list laid out tall enough to hold every row). */
    private static View row(RecyclerView rv, int position) {
        // RecyclerView only creates holders for rows inside its bounds, and
        // findViewHolderForAdapterPosition returns null for the rest; laying out at 1080 by 20000
        // pixels puts every row of these short lists on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work is done before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject stored(String table, String field, String value) {
        // Returns the first row of the table whose field equals value, or null; calling equals on
        // value tolerates rows that lack the field.
        for (Object o : server.server.table(table)) if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        return null;
    }

    /** Opens the reply bar of the comment notice at the top of the list. */
    private static void replyBar(MineNoticeFragment notices) {
        // Clicking the row shows ll_all; clicking tv_comment then opens butoom_layout, the bar
        // that holds recomment, the image button and the send button.
        row(notices.mRecyclerView, 0).performClick();
        assertEquals(View.VISIBLE, notices.ll_all.getVisibility());
        idle();
        notices.tv_comment.performClick();
        assertEquals(View.VISIBLE, notices.butoom_layout.getVisibility());
        idle();
    }

    @Test
    public void commentOnMyDynamicShowsAsNoticeAndLightsRedDot() throws Exception {
        server.login("13800000001");
        // Fetching user 1's notices marks the seeded ones read, so the comment posted below is the
        // only unread notice and KEY_NOTICE_COUNT is 1 at the later check.
        RetrofitClient.getApi().getMineNotices(20, 1).toBlocking().first();
        // The stamp is set before the comment is made, so the comment is newer than it.
        AppConfig2.getInstance().setValue(AppConfig2.getInstance().latestMessageKey, String.valueOf(System.currentTimeMillis()));
        commentByOtherUser("写得真好");
        ForkActivity fork = Robolectric.setupActivity(ForkActivity.class);
        // The dot on the Messages tab must come up for the unread comment; opening the notices
        // list then clears both the dot and KEY_NOTICE_COUNT, as checked at the end.
        Waits.until(() -> fork.findViewById(R.id.view_message_red).getVisibility() == View.VISIBLE);
        assertEquals(1, SharedPrefsUtils.getInstance().getInt(SharedPrefsUtils.KEY_NOTICE_COUNT));
        MineNoticeFragment notices = openNotices(fork);
        MineNoticeBean notice = (MineNoticeBean) notices.adapter.getItem(0);
        // Type 3 is a comment notice; the other tests use 5 for a like and 2 for a follow.
        assertEquals("3", notice.getType());
        assertEquals("写得真好", notice.getComment().getContent());
        assertEquals("小满", ((TextView) row(notices.mRecyclerView, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, fork.findViewById(R.id.view_message_red).getVisibility());
        assertEquals(0, SharedPrefsUtils.getInstance().getInt(SharedPrefsUtils.KEY_NOTICE_COUNT));
    }

    @Test
    public void revisitedMessagesTabReloadsItsPage() throws Exception {
        server.login("13800000001");
        // buildActivity keeps the controller so the activity can be paused and resumed later.
        ActivityController<ForkActivity> app = Robolectric.buildActivity(ForkActivity.class).setup();
        ForkActivity fork = app.get();
        MineNoticeFragment notices = openNotices(fork);
        // Switching to Home leaves the notices fragment alive with its old list.
        fork.findViewById(R.id.tab_home).performClick();
        likeMyComment();
        // After the pause and resume, the red dot must come back for the new like.
        app.pause().resume();
        Waits.until(() -> fork.findViewById(R.id.view_message_red).getVisibility() == View.VISIBLE);
        fork.findViewById(R.id.tab_message).performClick();
        // The like only reaches the kept list if returning to the tab reloads it, which puts the
        // type 5 notice first.
        Waits.until(() -> "5".equals(((MineNoticeBean) notices.adapter.getItem(0)).getType()));
        assertEquals(View.GONE, fork.findViewById(R.id.view_message_red).getVisibility());
        // The reload also marks the like notice read on the server.
        assertTrue(stored("mineNotices", "type", "5").getBooleanValue("read"));
    }

    @Test
    public void replyWithImageFromNoticeIsStored() throws Exception {
        // commentByOtherUser leaves user 1 signed in, so this test needs no login of its own.
        String commentId = commentByOtherUser("有图吗");
        ForkActivity fork = Robolectric.setupActivity(ForkActivity.class);
        MineNoticeFragment notices = openNotices(fork);
        replyBar(notices);
        // Camera permission is granted up front; the picture option is then taken from the latest
        // dialog, and the picker is answered with an 8 by 8 PNG written to the cache dir.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        notices.comment_detail_add_iamge.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fork).getNextStartedActivityForResult();
        File png = new File(fork.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker started for a result gets RESULT_OK and a file Uri.
        shadowOf(fork).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The image preview shows as soon as the result is delivered.
        assertEquals(View.VISIBLE, fork.findViewById(R.id.comment_image_layout).getVisibility());
        notices.recomment.setText("有的");
        idle();
        notices.comment_detail_add_btn.performClick();
        // The reply is stored as user 1's answer to the comment and to its author, user 2.
        Waits.until(() -> stored("comments", "content", "有的") != null);
        JSONObject reply = stored("comments", "content", "有的");
        assertEquals("1", reply.getString("userId"));
        assertEquals(commentId, reply.getString("replyCommentId"));
        assertEquals("2", reply.getString("replyUserId"));
        // The stored images value points under /up/ rather than at the local file.
        assertTrue(reply.getString("images").contains("/up/"));
        // Sending closes the reply bar.
        assertEquals(View.GONE, notices.butoom_layout.getVisibility());
        Thread.sleep(1000);
        // A second reply from the same list must go out without the image picked for the first
        // one.
        replyBar(notices);
        notices.recomment.setText("没图了");
        idle();
        notices.comment_detail_add_btn.performClick();
        Waits.until(() -> stored("comments", "content", "没图了") != null);
        String images = stored("comments", "content", "没图了").getString("images");
        assertTrue("second reply carried " + images, TextUtils.isEmpty(images));
    }

    @Test
    public void emptyReplyWithoutImageIsRefused() throws Exception {
        commentByOtherUser("在吗");
        MineNoticeFragment notices = openNotices(Robolectric.setupActivity(ForkActivity.class));
        replyBar(notices);
        // Comparing the table size before and after proves that the refused reply never reached
        // the server.
        int before = server.server.table("comments").size();
        // Neither text nor an image was set, so sending must stop with a toast.
        notices.comment_detail_add_btn.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, server.server.table("comments").size());
    }

    @Test
    public void followNoticeFollowsBackAndOpensTheUser() throws Exception {
        server.login("13800000001");
        ForkActivity fork = Robolectric.setupActivity(ForkActivity.class);
        MineNoticeFragment notices = openNotices(fork);
        // With no fresh notices, the seeded follow notice (type 2) is first.
        assertEquals("2", ((MineNoticeBean) notices.adapter.getItem(0)).getType());
        View row = row(notices.mRecyclerView, 0);
        // iv_attention toggles the follow: user 2 leaves user 1's follows on the server, and the
        // row's item shows concernHimStatus 0.
        row.findViewById(R.id.iv_attention).performClick();
        Waits.until(() -> !stored("users", "userId", "1").getJSONArray("follows").contains("2"));
        Waits.until(() -> "0".equals(((MineNoticeBean) notices.adapter.getItem(0)).getConcernUser().getConcernHimStatus()));
        // Clicking the row itself opens page type 20, the user page, for user 2.
        row.performClick();
        Intent next = shadowOf(fork).getNextStartedActivity();
        assertEquals(20, IntentUtils.getPageType(next));
        assertEquals("2", next.getStringExtra(IntentUtils.KEY_USER_ID));
    }

    @Test
    public void systemMessagesPageAndOpenTheirLink() throws Exception {
        // Inserts 25 system notices, s0 to s24, dated one to 25 minutes ago, so s0 is the newest;
        // all share one relative link.
        for (int i = 0; i < 25; i++) {
            JSONObject n = new JSONObject();
            n.put("id", "s" + i);
            n.put("title", "通知" + i);
            n.put("linkUrl", "page/101.html");
            n.put("time", System.currentTimeMillis() - 60000L * (i + 1));
            server.server.insert("notices", n);
        }
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        // Page type 6 makes Fn_NomalActivity host the system message list, which is also what the
        // centre test expects.
        IntentUtils.putPageType(it, 6);
        Activity a = Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get();
        SystemMessageListFm list = (SystemMessageListFm) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
        // The first page holds 20 items; loading more brings the 25 inserted plus the two already
        // stored, 27 in all, with a stored one oldest at index 26.
        Waits.until(() -> list.adapter.getItems().size() == 20);
        list.mRecyclerView.loadMore();
        Waits.until(() -> list.adapter.getItems().size() == 27);
        assertEquals("欢迎使用", ((MessageBean) list.adapter.getItem(26)).getTitle());
        // Clicking row 0's image opens page type 14, with the link joined to the server's base URL
        // and the notice title passed along.
        row(list.mRecyclerView, 0).findViewById(R.id.image).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(14, IntentUtils.getPageType(next));
        assertEquals(server.server.baseUrl() + "page/101.html", next.getStringExtra(IntentUtils.KEY_URL));
        assertEquals("通知0", next.getStringExtra(IntentUtils.KEY_TITLE));
    }

    @Test
    public void likersListShowsWhoLikedMyCommentAndOpensThem() throws Exception {
        // likeMyComment leaves user 1 signed in, and the list must show user 2 as the one liker.
        likeMyComment();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ZanPersonListFragment likers = new ZanPersonListFragment();
        // The fragment is built with no arguments and hosted in a bare activity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, likers).commitNow();
        Waits.until(() -> likers.adapter.getItems().size() == 1);
        View row = row(likers.mRecyclerView, 0);
        assertEquals("小满", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A liker row opens page type 20 for that user.
        row.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(20, IntentUtils.getPageType(next));
        assertEquals("2", next.getStringExtra(IntentUtils.KEY_USER_ID));
    }

    @Test
    public void messageCentreShowsUnreadCountsAndOpensSystemMessages() throws Exception {
        server.login("13800000001");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MessageCenterFm centre = new MessageCenterFm();
        // The presenter is built before commitNow and is not kept in a variable.
        new MessageCenterPresenterImpl(centre, host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        // Waits for the system count of 2 to show, then checks the custom count of 1.
        Waits.until(() -> "2".equals(centre.tv_system_size.getText().toString()));
        assertEquals("1", centre.tv_custom_size.getText().toString());
        // Opening system messages (page type 6) clears the dot and hides the count; assertFalse on
        // VISIBLE lets the count be either GONE or INVISIBLE.
        centre.rl_system.performClick();
        assertEquals(6, IntentUtils.getPageType(shadowOf(host).getNextStartedActivity()));
        assertEquals(View.GONE, centre.view_system_point.getVisibility());
        assertFalse(centre.tv_system_size.getVisibility() == View.VISIBLE);
    }

    @Test
    public void mineCentreDotsUnreadLikesAndFollowsAndTabsListThem() throws Exception {
        likeMyComment(); // user 1 also has an unread follow notice from the seed
        MessageMineCenterFragment centre = openMineCentre();
        // Both dots must show; each tab click then lists only its own notice type and clears that
        // tab's dot.
        Waits.until(() -> centre.zan_point.getVisibility() == View.VISIBLE && centre.attention_point.getVisibility() == View.VISIBLE);
        showsOnly(centre, centre.rb_zan, 1, "5");
        assertEquals(View.GONE, centre.zan_point.getVisibility());
        showsOnly(centre, centre.rb_attention, 2, "2");
        assertEquals(View.GONE, centre.attention_point.getVisibility());
        // Page 0 lists all three of user 1's notices, without filtering by type.
        assertEquals(3, ((MineNoticeFragment) centre.fragments.get(0)).adapter.getItems().size());
    }

    @Test
    public void mineCentreDotsOnlyUnreadNotices() throws Exception {
        server.login("13800000001");
        RetrofitClient.getApi().getMineNotices(20, 1).toBlocking().first(); // the seeded follow notice is read now
        likeMyComment();
        MessageMineCenterFragment centre = openMineCentre();
        Waits.until(() -> centre.zan_point.getVisibility() == View.VISIBLE);
        // The follow notice, read before the centre opened, leaves its dot off while the new like
        // lights its own.
        assertEquals(View.GONE, centre.attention_point.getVisibility());
    }
}
