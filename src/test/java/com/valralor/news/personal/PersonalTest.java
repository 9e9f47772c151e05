/*
 * Robolectric tests of the personal centre and avatar screens against a fake server, signed in
 * before every test. Helpers open each page as Fn_NomalActivity from the intent a shadow captured,
 * hand results back with receiveResult, and then check both the server's users row whose userId is
 * "1" and the app side (UserManager, the personal centre's text, the Mine tab). Where the change
 * arrives asynchronously the tests poll with Waits.until instead of asserting at once. The last
 * three tests open single pages by type to check a refused nickname, the default signature and the
 * logged-out case.
 */
package com.valralor.news.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.module.avatarmanager.AvatarManagerFragment;
import com.valralor.news.module.avatarmanager.AvatarUploadPresenter;
import com.valralor.news.module.minepage.MinePageFragment;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.UserManager;

import org.junit.Before;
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
public class PersonalTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Set only by personal(); mine() and mineName() read it, so they work only after personal()
     * has run.
     */
    private ActivityController<ForkActivity> fork;

    @Before
    public void signIn() {
        server.login("13800000001");
    }

    /**
     * Runs tasks already queued on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject me() {
        // Throws instead of returning null, so a missing seed row fails the test at once.
        for (Object u : server.server.table("users")) if ("1".equals(((JSONObject) u).getString("userId"))) return (JSONObject) u;
        throw new AssertionError("no user 1");
    }

    private static Activity open(Intent it) {
        // setup() takes the activity through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(Fn_NomalActivity.class, it).setup().get();
    }

    /** Opens the personal centre the way the Mine tab does: tap the head on the Mine tab. */
    private Activity personal() {
        fork = Robolectric.buildActivity(ForkActivity.class).setup();
        fork.get().findViewById(R.id.tab_mine).performClick();
        idle();
        mine().head_image.performClick();
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Mine tab's head opens page type 9, which the other tests use as the personal centre.
        assertEquals(9, IntentUtils.getPageType(it));
        return open(it);
    }

    /** Taps a row of the personal centre, saves the edit page it opens and hands its result back. */
    private void edit(Activity personal, int row, int field, String text) throws Exception {
        personal.findViewById(row).performClick();
        // The row is started for a result; its request intent is reused both to open the edit page
        // and to route the result back.
        ShadowActivity.IntentForResult req = shadowOf(personal).getNextStartedActivityForResult();
        Activity page = open(req.intent);
        ((EditText) page.findViewById(field)).setText(text);
        page.findViewById(R.id.tv_top_right).performClick();
        // Saving finishes the page only after its work is done, so the wait also covers the server
        // call.
        Waits.until(page::isFinishing);
        // Only the page's result code is handed back, with no data, so the personal centre must
        // refresh from what it already holds or reloads.
        shadowOf(personal).receiveResult(req.intent, shadowOf(page).getResultCode(), null);
        idle();
    }

    private MinePageFragment mine() {
        // Searched by type because the tab's fragment is looked up among all fragments, not by id.
        for (Object f : fork.get().getSupportFragmentManager().getFragments()) if (f instanceof MinePageFragment) return (MinePageFragment) f;
        throw new AssertionError("no Mine tab");
    }

    private String mineName() {
        // Pausing and resuming ForkActivity first means a name the tab loads on resume is what
        // gets compared.
        fork.pause().resume();
        return mine().tv_name.getText().toString();
    }

    /** Answers PictureDialog's "album" with a small png picked from the gallery. */
    private static void pickFromAlbum(Activity a) throws Exception {
        // The album row of the picture dialog; the camera row is ll_dialog_camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // 60x40 is not square, so a centred square crop such as CameraHelper.cropImage's takes
            // side 40 at x offset (60 - 40) / 2 = 10 and y offset 0.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a file uri, as the gallery's ACTION_PICK would carry a content uri.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private boolean uploadedAvatar() {
        String a = me().getString("avatar");
        // Both conditions must hold: the server stored an uploaded file (under "up/") and the
        // app's own user holds that same url.
        return a.startsWith(server.server.baseUrl() + "up/") && a.equals(UserManager.getInstance().getAvatar());
    }

    @Test
    public void nicknameChangeReachesServerAndMineTab() throws Exception {
        Activity personal = personal();
        // The seeded nickname, which the other tests check is left unchanged.
        assertEquals("晨读君", ((TextView) personal.findViewById(R.id.text_nikename)).getText().toString());
        edit(personal, R.id.nikename_layout, R.id.nikename, "新名字ab");
        assertEquals("新名字ab", me().getString("userNickName"));
        // The signature is unchanged, so the save sent only the nickname.
        assertEquals("每天读一点", me().getString("userSignature"));
        assertEquals("新名字ab", ((TextView) personal.findViewById(R.id.text_nikename)).getText().toString());
        assertEquals("新名字ab", mineName());
    }

    @Test
    public void signatureChangeReachesServer() throws Exception {
        Activity personal = personal();
        edit(personal, R.id.signature_layout, R.id.et, "读书看报");
        assertEquals("读书看报", me().getString("userSignature"));
        assertEquals("晨读君", me().getString("userNickName"));
        assertEquals("读书看报", ((TextView) personal.findViewById(R.id.text_signature)).getText().toString());
    }

    @Test
    public void genderChangeReachesServer() throws Exception {
        Activity personal = personal();
        assertEquals("男", ((TextView) personal.findViewById(R.id.text_gener)).getText().toString());
        personal.findViewById(R.id.sex_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A touch at (100, 100) is not consumed and the dialog stays open, so only a choice closes
        // it.
        assertFalse(dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.women).performClick();
        // Choosing women stores gender "0"; the server and UserManager are polled separately
        // because they update at different times.
        Waits.until(() -> "0".equals(me().getString("gender")));
        Waits.until(() -> "0".equals(UserManager.getInstance().getGender()));
        assertEquals("女", ((TextView) personal.findViewById(R.id.text_gener)).getText().toString());
        assertEquals("晨读君", me().getString("userNickName"));
        // The nickname survives the gender change both on the server and on the Mine tab.
        assertEquals("晨读君", mineName());
    }

    @Test
    public void presetAvatarBecomesProfileAvatar() throws Exception {
        Activity personal = personal();
        personal.findViewById(R.id.user_head).performClick();
        Intent it = shadowOf(personal).getNextStartedActivity();
        // Tapping the head in the personal centre opens page type 26, the avatar screen.
        assertEquals(26, IntentUtils.getPageType(it));
        Activity heads = open(it);
        RecyclerView girls = heads.findViewById(R.id.rv_gril);
        // Waits for both the adapter and the laid-out children, since getChildAt(1) below needs
        // the second row on screen.
        Waits.until(() -> girls.getAdapter().getItemCount() == 2 && girls.getChildCount() == 2);
        assertEquals(2, ((RecyclerView) heads.findViewById(R.id.rv_boy)).getAdapter().getItemCount());
        girls.getChildAt(1).performClick();
        // The second girl avatar's url on the fake server.
        String chosen = server.server.baseUrl() + "img/avatar_f2.png";
        Waits.until(() -> chosen.equals(me().getString("avatar")) && chosen.equals(UserManager.getInstance().getAvatar()));
        // Picking a girl avatar leaves the stored gender at "1".
        assertEquals("1", me().getString("gender"));
    }

    /** Opens the avatar screen (26) from the personal centre and taps its upload mark, granting the camera. */
    private Activity avatarScreen() {
        Activity personal = personal();
        personal.findViewById(R.id.user_head).performClick();
        Activity heads = open(shadowOf(personal).getNextStartedActivity());
        idle();
        heads.findViewById(R.id.head_image).performClick();
        // Tapping the upload mark asks for the camera permission first.
        ShadowActivity.PermissionsRequest ask = shadowOf(heads).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(heads).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand, since the shadow only records the request.
        heads.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return heads;
    }

    @Test
    public void uploadedImageBecomesProfileAvatar() throws Exception {
        pickFromAlbum(avatarScreen());
        Waits.until(this::uploadedAvatar);
    }

    @Test
    public void cameraPhotoBecomesProfileAvatar() throws Exception {
        Activity heads = avatarScreen();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(heads).getNextStartedActivityForResult();
        // The camera intent names where the picture must go; the test writes there instead of a
        // camera app.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written as the camera app does, through the granted uri; closing the stream closes the descriptor.
        try (FileOutputStream file = new FileOutputStream(heads.getContentResolver().openFileDescriptor(out, "w").getFileDescriptor())) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // Null data, as a camera given EXTRA_OUTPUT returns its picture in the file, not the
        // result.
        shadowOf(heads).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Waits.until(this::uploadedAvatar);
    }

    @Test
    public void avatarManagerReplacesAndSavesAvatar() throws Exception {
        // Granted on the application beforehand, so this path never goes through a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AvatarManagerFragment f = new AvatarManagerFragment();
        // The presenter is created with the fragment before it is added, and the reference is not
        // kept.
        new AvatarUploadPresenter(f);
        // commitNow adds the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        host.findViewById(R.id.right_icon).performClick();
        pickFromAlbum(host);
        Waits.until(this::uploadedAvatar);
    }

    @Test
    public void tooShortNicknameIsRefused() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 12);
        Activity page = open(it);
        // Both an empty and a one-letter name get the same refusal toast.
        for (String name : new String[]{"", "a"}) {
            ((EditText) page.findViewById(R.id.nikename)).setText(name);
            page.findViewById(R.id.tv_top_right).performClick();
            idle();
            assertEquals(page.getString(R.string.modify_nikename_tips), ShadowToast.getTextOfLatestToast());
        }
        // A refused name keeps the page open and leaves the server's nickname unchanged.
        assertFalse(page.isFinishing());
        assertEquals("晨读君", me().getString("userNickName"));
    }

    @Test
    public void emptySignatureSavesTheDefaultText() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 21);
        Activity page = open(it);
        // Saving with the field untouched.
        page.findViewById(R.id.tv_top_right).performClick();
        Waits.until(page::isFinishing);
        // A saved signature page finishes with result code 11, which edit() hands back to the
        // personal centre.
        assertEquals(11, shadowOf(page).getResultCode());
        assertEquals("这家伙很懒，什么也没留下！", me().getString("userSignature"));
    }

    @Test
    public void loggedOutAvatarTapOpensLogin() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Fn_NomalActivity.class);
        IntentUtils.putPageType(it, 9);
        Activity personal = open(it);
        // Logged out after the page is open, so only the tap sees the logged-out state.
        LoginManager.getInstance().setLoggedIn(false);
        personal.findViewById(R.id.user_head).performClick();
        Intent next = shadowOf(personal).getNextStartedActivity();
        assertEquals(Fn_NomalActivity.class.getName(), next.getComponent().getClassName());
        // The logged-out tap opens Fn_NomalActivity with page type 0 instead of the avatar screen.
        assertEquals(0, IntentUtils.getPageType(next));
    }
}
