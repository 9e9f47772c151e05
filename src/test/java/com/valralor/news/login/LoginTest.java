/*
 * Covers the sign-in flows against ServerRule. These are SMS code plus phone login, rejected
 * numbers and codes, and QQ login that sends a new user on to the bind page. They also include
 * mobile binding, the code-entry fragment, the login dialog and WeChat account linking. Screens
 * are opened through open, which records each ActivityController so closeScreens can destroy them
 * all after the test; MyApplication.TIME is zeroed before each test. Codes issued by the server
 * are read back with lastCode, then either waited for in the auto-filled field or typed in by the
 * test.
 */
package com.valralor.news.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.ServerRule;
import com.valralor.news.Waits;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.dialog.FkLoginDialog;
import com.valralor.news.module.login.Fn_LoginCodeFm;
import com.valralor.news.module.login.LoginCodePresenter;
import com.valralor.news.module.login.LoginModel;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void resetCountdown() {
        // A static field outlives a single test, so zeroing it here starts every test from the
        // same state.
        MyApplication.TIME = 0;
    }

    private Activity page(int type) {
        Intent intent = new Intent();
        IntentUtils.putPageType(intent, type);
        // The flag extra is set to false, matching the login intent the home screen sends.
        IntentUtils.putFlag(intent, false);
        return open(Fn_NomalActivity.class, intent);
    }

    /**
     * Holds every controller built through open, so closeScreens can tear them all down.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroying the screens stops their code countdown timers, which would otherwise tick into the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : opened) controller.pause().stop().destroy();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String mobileOf(String userId) {
        // Linear scan of the users table; returns null when no row has this id.
        for (int i = 0; i < server.server.table("users").size(); i++) {
            if (userId.equals(server.server.table("users").getJSONObject(i).getString("userId"))) {
                return server.server.table("users").getJSONObject(i).getString("mobile");
            }
        }
        return null;
    }

    @Test
    public void smsCodeThenPhoneLogin() throws Exception {
        Activity login = page(0);
        type(login, R.id.fn_login_name, "13800000001");
        click(login, R.id.bt_code);
        // contentEquals compares against the field's Editable, so the wait ends only once the
        // issued code has been auto-filled.
        Waits.until(() -> server.server.lastCode("13800000001") != null
                && server.server.lastCode("13800000001").contentEquals(((EditText) login.findViewById(R.id.fn_login_verifica)).getText()));
        click(login, R.id.bt_login);
        Waits.until(() -> LoginManager.getInstance().isLogin() && !UserManager.getInstance().getUserId().isEmpty());
        assertEquals("1", UserManager.getInstance().getUserId());
        // The token that LoginManager stores at login is expected to equal Constants.TOKEN.
        assertEquals(LoginManager.getInstance().getToken(), com.valralor.news.config.Constants.TOKEN);
        Waits.until(login::isFinishing);
    }

    @Test
    public void badNumberOrWrongCodeDoNotLogIn() throws Exception {
        Activity login = page(0);
        type(login, R.id.fn_login_name, "1234");
        click(login, R.id.bt_code);
        assertEquals("手机号格式不正确哦!", ShadowToast.getTextOfLatestToast());
        // The format check stops the request, so the server never issues a code for 1234.
        assertNull(server.server.lastCode("1234"));

        type(login, R.id.fn_login_name, "13800000002");
        click(login, R.id.bt_code);
        Waits.until(() -> server.server.lastCode("13800000002") != null);
        // Picks a code that is sure to differ from the issued one: 1111 if the server sent 0000,
        // otherwise 0000.
        String wrong = "0000".equals(server.server.lastCode("13800000002")) ? "1111" : "0000";
        type(login, R.id.fn_login_verifica, wrong);
        click(login, R.id.bt_login);
        // Waits for a toast other than the earlier phone-format tip, which is the reply to the
        // wrong code.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("手机号"));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void thirdPartyLoginAsksANewUserToBindAMobile() throws Exception {
        Activity login = page(0);
        click(login, R.id.fn_login_qq);
        Waits.until(() -> LoginManager.getInstance().isLogin());
        // The next page opens some time after login, so the test waits for it separately; it is
        // the page type that the binding test below opens.
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(16, IntentUtils.getPageType(shadowOf(login).getNextStartedActivity()));
        // A new user row carrying the QQ open id is created on the server.
        assertTrue(server.server.table("users").toJSONString().contains("qq:standin_qq"));
    }

    @Test
    public void bindMobileStoresTheNumberOnTheServer() throws Exception {
        // A different number logs in first; the returned id is used afterwards to find that user's
        // row.
        String userId = server.login("13800000003").getUserId();
        Activity bind = page(16);
        type(bind, R.id.fn_login_name, "13900000009");
        click(bind, R.id.bt_code);
        Waits.until(() -> server.server.lastCode("13900000009") != null);
        // Here the code is typed in by the test rather than waited for in the field.
        type(bind, R.id.fn_login_verifica, server.server.lastCode("13900000009"));
        click(bind, R.id.bt_bind);
        Waits.until(() -> "13900000009".equals(UserManager.getInstance().getMobile()));
        assertEquals("13900000009", mobileOf(userId));
    }

    @Test
    public void codeLoginSendsTheCodeAndLogsInOnTheFourthDigit() throws Exception {
        // A bare FragmentActivity with a null intent hosts the fragment.
        FragmentActivity host = open(FragmentActivity.class, null);
        Fn_LoginCodeFm code = new Fn_LoginCodeFm();
        code.setPhone("13800000002");
        // The presenter is built from the fragment and a model bound to the host; the test keeps
        // no reference to it.
        new LoginCodePresenter(code, new LoginModel(host));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, code).commitNow();
        // No button is pressed: the code request goes out on its own once the fragment is
        // committed.
        Waits.until(() -> server.server.lastCode("13800000002") != null);
        ((EditText) code.getView().findViewById(R.id.icv)).setText(server.server.lastCode("13800000002"));
        // Setting the full code in the code view is enough to log in without a button, and the
        // second test number logs in as user 2.
        Waits.until(() -> LoginManager.getInstance().isLogin() && !UserManager.getInstance().getUserId().isEmpty());
        assertEquals("2", UserManager.getInstance().getUserId());
    }

    @Test
    public void loginDialogAsksForTheCodeAndLogsIn() throws Exception {
        Activity host = open(FragmentActivity.class, null);
        FkLoginDialog dialog = new FkLoginDialog(host);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.fn_login_name)).setText("13800000001");
        dialog.findViewById(R.id.bt_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing login first requests a code and reveals the code row.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_code).getVisibility());
        Waits.until(() -> server.server.lastCode("13800000001") != null);
        ((EditText) dialog.findViewById(R.id.icv)).setText(server.server.lastCode("13800000001"));
        Waits.until(() -> LoginManager.getInstance().isLogin() && !dialog.isShowing());
        // No other dialog was shown after this one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void accountLinkingBindsWeChatAndShowsItBound() throws Exception {
        server.login("13800000001");
        Activity account = page(15);
        TextView row = account.findViewById(R.id.tv_wechat_bind);
        // An unbound WeChat row reads 去绑定 and changes to 已绑定 after linking. The server stores the
        // WeChat open id in the logged-in user's row.
        assertEquals("去绑定", row.getText().toString());
        click(account, R.id.wechat_layout);
        Waits.until(() -> "已绑定".equals(row.getText().toString()));
        assertTrue(server.server.table("users").getJSONObject(0).getJSONArray("openIds").contains("wx:standin_weixin"));
    }

    private Intent pageIntent(int type) {
        Intent intent = new Intent();
        IntentUtils.putPageType(intent, type);
        return intent;
    }
}
