/*
 * Wraps each test in a fresh NewsServer and rewrites the app's global Constants so network calls
 * go to it. after() stops the server and clears the token so a signed-in test does not carry over
 * into the next. login runs the real two-step flow: it requests a code, reads that code back from
 * the server's own record, signs in with it, and copies the returned token and user into the app's
 * managers.
 */
package com.valralor.news;

import com.valralor.news.bean.login.LoginBean;
import com.valralor.news.config.Constants;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.UserManager;

import org.junit.rules.ExternalResource;

import server.NewsServer;

/** Starts the server stand-in on a free port and points the app at it; login() signs a seeded user in through the api. */
public class ServerRule extends ExternalResource {
    public NewsServer server;

    @Override
    protected void before() throws Throwable {
        // ButterKnife ignores clicks until the main looper runs after the previous one; a test that ended right after a click must not swallow the next test's.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the null target sets it for the whole class.
        enabled.setBoolean(null, true);
        server = NewsServer.start(0);
        Constants.BASE_URL = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
        Constants.TOKEN = "";
    }

    public LoginBean login(String mobile) {
        LoadDataPostJsonObject json = LoadDataPostJsonObject.getInstance();
        // toBlocking().first() waits for the answer, so the code is on the server before lastCode
        // reads it.
        RetrofitClient.getApi().getVerifyCode(json.GetStringJsonObj(json.GetStringToList("mobile", "type"), mobile, "1")).toBlocking().first();
        LoginBean user = RetrofitClient.getApi().login(json.GetStringJsonObj(json.GetStringToList("mobile", "verifyCode"),
                mobile, server.lastCode(mobile))).toBlocking().first().getData();
        // The token goes both into Constants, used for requests, and into LoginManager, along with
        // the logged-in flag.
        Constants.TOKEN = user.getAccessToken();
        LoginManager.getInstance().setToken(user.getAccessToken());
        LoginManager.getInstance().setLoggedIn(true);
        UserManager.getInstance().setUserInfo(user);
        return user;
    }
}
