/*
 * Covers two pages of Fn_NomalActivity against NewsServer: the feedback chat, page type 7, and the
 * feedback form, page type 10. Helpers open a page by type, add pictures to the form's two rows of
 * three slots through the picture dialog and a faked picker result, submit text, and read one
 * user's rows from the server's feedback table. Tests check picture counting and deletion, the
 * guest prompt, the length limit, and that a failed upload leaves the form open for a retry. The
 * success path checks that the text and each picture are stored as separate rows and then shown in
 * the chat.
 */
package com.valralor.news.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.message.FeedBackBean;
import com.valralor.news.config.Constants;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.recycleview.MultiTypeAdapter;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static ActivityController<Fn_NomalActivity> page(int type) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, type);
        // setup runs create, start and resume, so the page has already started loading when it is
        // returned.
        return Robolectric.buildActivity(Fn_NomalActivity.class, it).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add slot, picks "album" in PictureDialog and answers the picker with a small png. */
    private static void addImage(Activity a, int slot) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((LinearLayout) a.findViewById(slot < 3 ? R.id.ll_imgs1 : R.id.ll_imgs2)).getChildAt(slot % 3).findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // A file name per slot keeps pictures added one after another from overwriting each other.
        File png = new File(a.getCacheDir(), "pick" + slot + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static void submit(Activity a, String text) {
        ((EditText) a.findViewById(R.id.fork_feedback_content)).setText(text);
        a.findViewById(R.id.feedback_btn).performClick();
        // Idles once so work the click posted, such as a refusal toast, runs before returning.
        idle();
    }

    private List<JSONObject> feedback(String userId) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : server.server.table("feedback")) if (userId.equals(((JSONObject) o).getString("userId"))) l.add((JSONObject) o);
        return l;
    }

    @Test
    public void feedbackWithTwoImagesShowsInTheChat() throws Exception {
        server.login("13800000001");
        ActivityController<Fn_NomalActivity> chat = page(7);
        RecyclerView rv = chat.get().findViewById(R.id.recyclerView);
        // User 1's two seeded feedback rows fill the chat, so the empty view stays hidden.
        Waits.until(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, chat.get().findViewById(R.id.ll_notada).getVisibility());
        chat.get().findViewById(R.id.rl_bottom).performClick();
        // The bottom bar starts the form, page type 10; the test sets it up from the recorded
        // intent itself.
        Intent next = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(10, IntentUtils.getPageType(next));

        Activity form = Robolectric.buildActivity(Fn_NomalActivity.class, next).setup().get();
        addImage(form, 0);
        addImage(form, 1);
        assertEquals("2/6", ((TextView) form.findViewById(R.id.inn2)).getText().toString());
        submit(form, "夜间模式的字还是太小");
        // Five rows for user 1: two seeded, one text and two pictures; the toast appears once all
        // have been sent.
        Waits.until(() -> feedback("1").size() == 5 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        JSONObject text = feedback("1").get(2);
        assertEquals("夜间模式的字还是太小", text.getString("content"));
        assertEquals("3", text.getString("feedbackType"));
        // 1.5 s on the main clock runs the delayed finish that follows success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(form.isFinishing());

        // Pausing and resuming the chat reloads it; its last two rows are picture messages whose
        // URLs lie under the server's upload path.
        chat.pause().resume();
        Waits.until(() -> rv.getAdapter().getItemCount() == 5);
        MultiTypeAdapter adapter = (MultiTypeAdapter) rv.getAdapter();
        assertEquals("夜间模式的字还是太小", ((FeedBackBean) adapter.getItem(2)).getContent());
        for (int i = 3; i < 5; i++) {
            FeedBackBean img = (FeedBackBean) adapter.getItem(i);
            assertEquals("feed", img.getType());
            assertEquals("image", img.getMsgType());
            assertTrue(img.getImages().startsWith(server.server.baseUrl() + "up/"));
        }
    }

    @Test
    public void deletingFromBothRowsOfFiveImagesLeavesThree() throws Exception {
        server.login("13800000001");
        Activity form = page(10).get();
        // Five pictures fill the first row's three slots and two of the second's.
        for (int i = 0; i < 5; i++) addImage(form, i);
        assertEquals("5/6", ((TextView) form.findViewById(R.id.inn2)).getText().toString());
        ((LinearLayout) form.findViewById(R.id.ll_imgs1)).getChildAt(0).findViewById(R.id.del).performClick();
        ((LinearLayout) form.findViewById(R.id.ll_imgs2)).getChildAt(0).findViewById(R.id.del).performClick();
        // 5 - 2 = 3 pictures remain; they fill ll_imgs1, so ll_imgs2 keeps a single child.
        assertEquals("3/6", ((TextView) form.findViewById(R.id.inn2)).getText().toString());
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.ll_imgs2)).getChildCount());
    }

    @Test
    public void guestIsAskedToLogInOrFeedBackDirectly() throws Exception {
        Activity chat = page(7).get();
        // Without a login, loading the chat ends on the empty view.
        Waits.until(() -> chat.findViewById(R.id.ll_notada).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.rl_bottom).performClick();
        // Confirm in the guest prompt opens login, page type 0, with KEY_FLAG set; cancel goes
        // straight to the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent login = shadowOf(chat).getNextStartedActivity();
        assertEquals(0, IntentUtils.getPageType(login));
        assertTrue(login.getBooleanExtra(IntentUtils.KEY_FLAG, false));
        chat.findViewById(R.id.rl_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(10, IntentUtils.getPageType(shadowOf(chat).getNextStartedActivity()));
    }

    @Test
    public void emptyOrTooShortFeedbackIsRefused() throws Exception {
        server.login("13800000001");
        Activity form = page(10).get();
        int before = server.server.table("feedback").size();
        submit(form, "");
        assertEquals("反馈不少于5个字", ShadowToast.getTextOfLatestToast());
        // Trimmed, this text is four characters, under the limit of five, so it is refused like
        // the empty one and the toast count reaches 2.
        submit(form, "  四个字啊  ");
        assertEquals(2, ShadowToast.shownToastCount());
        // A short sleep and idle give any request that got through time to land before the table
        // size is compared.
        Thread.sleep(200);
        idle();
        assertEquals(before, server.server.table("feedback").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void failedUploadClosesTheDialogAndAllowsAnotherTry() throws Exception {
        server.login("13800000001");
        Activity form = page(10).get();
        addImage(form, 0);
        // Requests now go to a down/ path, where the upload is expected to fail; the loading
        // dialog is captured right after submit.
        Constants.BASE_URL = server.server.baseUrl() + "down/";
        submit(form, "图片传不上去怎么办");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        Waits.until(() -> !loading.isShowing());
        assertFalse(form.isFinishing());
        // Only the two seeded rows remain, so nothing from the failed attempt was stored.
        assertEquals(2, feedback("1").size());

        Constants.BASE_URL = server.server.baseUrl();
        submit(form, "图片传不上去怎么办");
        // With the URL restored, the resubmit stores the text and the one picture: 2 + 2 = 4 rows.
        Waits.until(() -> feedback("1").size() == 4);
    }
}
