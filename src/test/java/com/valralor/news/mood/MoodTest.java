/*
 * Exercises the mood flow under Robolectric against ServerRule's server: picking a mood, writing
 * and publishing a mood dynamic with picked images, and commenting on, replying in and deleting
 * from a mood's detail screen. Helpers build each screen from an intent, read the swipe_target
 * list's MultiTypeAdapter, and lay the list out tall enough to reach any row. mood() refreshes the
 * static MyApplication.data from the mood list API, and the issue screen and later checks read the
 * same entry from it. detail() drives the detail activity's lifecycle step by step so that it
 * counts list changes from the first one, and keeps the controller in detailScreen for a later
 * pause and resume.
 */
package com.valralor.news.mood;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.mood.MoodDynamicBean;
import com.valralor.news.fragment.CenterFragment;
import com.valralor.news.module.capactity.CapacityActivity;
import com.valralor.news.module.capactity.CapacityInfoActivity;
import com.valralor.news.module.homepage.HomePageFragment;
import com.valralor.news.module.mood.mooddetail.MoodDetailActivity;
import com.valralor.news.module.mood.moodissued.MoodIssuedActivity;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.IntentUtils;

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
import java.time.Duration;
import java.util.ArrayList;

import static com.valralor.news.comment.CommentTest.assertListedOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoodTest {
    /**
     * JUnit builds a new rule with each test instance; its tables are reached through
     * server.server.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private static MultiTypeAdapter list(Activity a) {
        // Every screen tested here keeps its list in swipe_target with a MultiTypeAdapter.
        return (MultiTypeAdapter) ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter();
    }

    /** The row at this adapter position, the list laid out tall enough to hold every row. */
    private static View row(Activity a, int position) {
        return row((RecyclerView) a.findViewById(R.id.swipe_target), position);
    }

    private static View row(RecyclerView rv, int position) {
        // Laid out 1080 by 20000 pixels, so every row gets a holder and the lookup does not return
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the queued main-looper work, so the click's effects are in place on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MoodDynamicBean mood(int index) {
        // Replaces the static MyApplication.data with page 0 of the mood list and returns one
        // entry; an index past the list throws.
        MyApplication.data = new ArrayList<MoodDynamicBean>(RetrofitClient.getApi().getMoodList(0).toBlocking().first().getData().getData());
        return MyApplication.data.get(index);
    }

    private Activity issueScreen() {
        // The issue screen receives mood 1 as its mood extra.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MoodIssuedActivity.class).putExtra("mood", mood(1));
        return Robolectric.buildActivity(MoodIssuedActivity.class, it).setup().get();
    }

    /**
     * Set by detail(), so a test can pause and resume the last detail screen.
     */
    private ActivityController<MoodDetailActivity> detailScreen;

    private Activity detail(String dynamicId) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MoodDetailActivity.class);
        IntentUtils.putDynamicId(it, dynamicId);
        // Only create() runs here, so the observer below is registered before start and resume can
        // load anything.
        ActivityController<MoodDetailActivity> c = detailScreen = Robolectric.buildActivity(MoodDetailActivity.class, it).create();
        Activity a = c.get();
        // The loaded dynamic (header) lists the comments: wait for that list, so rows stay put.
        int[] lists = {0};
        list(a).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                lists[0]++;
            }
        });
        // The remaining lifecycle steps run in order, ending with the screen as the resumed top
        // activity.
        c.start().postCreate(null).resume().visible().topActivityResumed(true);
        // Returns once the screen finishes, as it does for a missing dynamic, or once the header
        // is in and the list has changed at least once.
        Waits.until(() -> a.isFinishing() || list(a).getHeaderCount() > 0 && lists[0] >= 1);
        return a;
    }

    private static Uri png(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        // Writes an 8 by 8 PNG into the cache dir and returns its file Uri.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private JSONObject comment(String content) {
        // Returns the first stored comment with this content, or null.
        for (Object o : server.server.table("comments")) if (content.equals(((JSONObject) o).getString("content"))) return (JSONObject) o;
        return null;
    }

    @Test
    public void moodWithTwoPickedImagesIsPublishedAndShownInTheFeed() throws Exception {
        server.login("13800000001");
        Activity a = issueScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, R.id.iv_add);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The add button asks the picker for several images at once.
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two Uris come back through ClipData, the way a multiple pick delivers them.
        ClipData clip = ClipData.newRawUri("images", png(a, "m1.png"));
        clip.addItem(new ClipData.Item(png(a, "m2.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Two images plus the empty-string add placeholder, which is kept last.
        assertEquals(3, list(a).getBaseItemCount());
        assertEquals("", list(a).getItem(2));
        ((EditText) a.findViewById(R.id.et)).setText("今天很开心");
        click(a, R.id.tv_top_issued);
        // Publishing closes the screen and shows a success toast.
        Waits.until(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONArray all = server.server.table("dynamics");
        // The new dynamic is the last row of dynamics, linked to mood 1 by moodId, with both
        // images stored under /up/.
        JSONObject d = all.getJSONObject(all.size() - 1);
        assertEquals("今天很开心", d.getString("content"));
        assertEquals(MyApplication.data.get(1).getId(), d.getString("moodId"));
        assertEquals(2, d.getJSONArray("images").size());
        assertTrue(d.getJSONArray("images").getString(1).contains("/up/"));
        // The new id must open in the detail screen without it closing.
        Activity detail = detail(d.getString("id"));
        assertTrue(!detail.isFinishing());
        assertEquals("今天很开心", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // started again, the Home feed shows the mood as its first card (the topic bar is row 0)
        ForkActivity fork = Robolectric.buildActivity(ForkActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) ((CenterFragment) fork.getSupportFragmentManager().getFragments().get(0)).fragments.get(0);
        Waits.until(home::hasData);
        assertEquals("今天很开心", ((TextView) row(home.mRecyclerView, 1).findViewById(R.id.tv_content)).getText().toString());
        // Adapter item 0 is the new dynamic, shown at row 1 below the topic bar.
        DynamicBean first = (DynamicBean) ((MultiTypeAdapter) home.mRecyclerView.getAdapter()).getItem(0);
        assertEquals(d.getString("id"), first.getId());
        assertEquals(2, first.getDynamicInfo().getImage().size());
    }

    @Test
    public void emptyMoodIsRefusedAndTheScreenStays() throws Exception {
        server.login("13800000001");
        // Comparing the table size before and after shows that nothing was stored.
        int before = server.server.table("dynamics").size();
        Activity a = issueScreen();
        click(a, R.id.tv_top_issued);
        Waits.until(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.server.table("dynamics").size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void pickedImageIsRemovedAndThePlaceholderStaysLast() throws Exception {
        Activity a = issueScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, R.id.iv_add);
        // A single pick arrives through setData instead of ClipData.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(png(a, "m3.png")));
        // Deleting row 0's image leaves only the placeholder.
        row(a, 0).findViewById(R.id.del).performClick();
        assertEquals(1, list(a).getBaseItemCount());
        assertEquals("", list(a).getItem(0));
    }

    @Test
    public void commentInMoodDetailIsStoredAndListed() throws Exception {
        server.login("13800000001");
        Activity a = detail("101");
        // Dynamic 101 starts with 3 comments.
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_comment)).getText().toString());
        ((EditText) a.findViewById(R.id.comment_detail_add_edit)).setText("心情不错");
        click(a, R.id.comment_detail_add_btn);
        // Waits for both the stored comment and a changed counter.
        Waits.until(() -> comment("心情不错") != null && !"3".equals(((TextView) a.findViewById(R.id.tv_comment)).getText().toString()));
        assertEquals("1", comment("心情不错").getString("userId"));
        assertEquals("4", ((TextView) a.findViewById(R.id.tv_comment)).getText().toString());
        // Advances the main looper one second of fake time; after that, the new comment must
        // appear among the list items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String id = comment("心情不错").getString("id");
        Waits.until(() -> list(a).getItems().stream().anyMatch(c -> id.equals(((CommentBean) c).getId())));
    }

    @Test
    public void longPressReplyAnswersThatComment() throws Exception {
        server.login("13800000001");
        Activity a = detail("101");
        int index = 0;
        while (!"503".equals(((CommentBean) list(a).getItem(index)).getId())) index++;
        // Adapter positions count the header rows, so the row sits at index plus getHeaderCount.
        row(a, index + list(a).getHeaderCount()).performLongClick();
        // Reply in the long-press dialog labels the bar with the author of 503, user 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_repley).performClick();
        assertEquals("回复 阿杰：", ((TextView) a.findViewById(R.id.replyers)).getText().toString());
        ((EditText) a.findViewById(R.id.comment_detail_add_edit)).setText("同意");
        click(a, R.id.comment_detail_add_btn);
        CommentBean target = (CommentBean) list(a).getItem(index);
        // The reply is nested in 503's replys and stored with 503 as its parent and user 3 as
        // replyUserId.
        Waits.until(() -> target.getReplys().getData().size() == 1);
        assertEquals("503", comment("同意").getString("parentCommentId"));
        assertEquals("3", comment("同意").getString("replyUserId"));
    }

    @Test
    public void ownCommentDeletedFromTheLongPressMenu() throws Exception {
        server.login("13800000001");
        Activity a = detail("102");
        // The first row after the header is user 1's only comment on 102; deleting it clears the
        // server, the list and the counter.
        row(a, list(a).getHeaderCount()).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialopg_delete).performClick();
        Waits.until(() -> comment("看饿了") == null && list(a).getBaseItemCount() == 0);
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void commentsAreListedOnceOnOpeningAndAfterComingBack() throws Exception {
        // Adds 11 comments, 700 to 710, to dynamic 105 with rising times.
        for (int i = 0; i < 11; i++) server.server.insert("comments", JSON.parseObject("{id:'" + (700 + i) + "',dynamicId:'105',userId:'2',content:'评论" + i + "',time:" + (1000 + i) + "}"));
        Activity a = detail("105");
        assertListedOnce(list(a));
        ((SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Waits.until(() -> list(a).getBaseItemCount() == 11);
        // Pause and resume reload the list, so the count must move off 11; assertListedOnce checks
        // the list again after that reload.
        detailScreen.pause().resume();
        Waits.until(() -> list(a).getBaseItemCount() != 11);
        assertListedOnce(list(a));
    }

    @Test
    public void goneDynamicClosesTheDetail() throws Exception {
        // No dynamic 999 is stored, so the detail screen finishes; detail() already returns on
        // isFinishing.
        assertTrue(detail("999").isFinishing());
    }

    @Test
    public void pickedMoodGoesOnToItsInfoAndToPublishing() throws Exception {
        Activity a = Robolectric.buildActivity(CapacityActivity.class).setup().get();
        // The picker lists four moods.
        Waits.until(() -> list(a).getBaseItemCount() == 4);
        // Clicking the front of row 2 picks that mood and shows its name in tv_content.
        row(a, 2).findViewById(R.id.rl_front).performClick();
        assertEquals("难过", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        // iv_go opens CapacityInfoActivity with TAGID 3 for the picked mood.
        click(a, R.id.iv_go);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(CapacityInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("3", info.getStringExtra("TAGID"));
        Activity b = Robolectric.buildActivity(CapacityInfoActivity.class, info).setup().get();
        assertEquals("想找人聊聊", ((TextView) b.findViewById(R.id.tv_nodata)).getText().toString());
        // Publishing from the info screen hands the picked mood on as the mood extra, and the four
        // moods stay in MyApplication.data.
        b.findViewById(R.id.tv_top_issued).performClick();
        Intent issue = shadowOf(b).getNextStartedActivity();
        assertEquals("难过", ((MoodDynamicBean) issue.getSerializableExtra("mood")).getName());
        assertEquals(4, MyApplication.data.size());
    }

    @Test
    public void goingOnWithoutAMoodIsRefused() throws Exception {
        Activity a = Robolectric.buildActivity(CapacityActivity.class).setup().get();
        Waits.until(() -> list(a).getBaseItemCount() == 4);
        // With nothing picked, iv_go shows a toast and starts no activity.
        click(a, R.id.iv_go);
        assertEquals("请选择一个心情", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
