/*
 * Connects Fn_LoginFm's fields to its inflated views and routes six clickable views to the
 * fragment's onClick. unbind later reverses that wiring. The constructor looks up each required
 * view in source through the Finder, casts it to the field type and stores it on the target. It
 * keeps a separate reference to each clickable view so unbind can clear its listener. After unbind
 * the instance is spent, and a second call throws.
 */
package com.valralor.news.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;

//UNBINDER , LOGIN_FM 实现类
public class LoginFmUnbinder<T extends Fn_LoginFm> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners; the two text fields and the two layouts
     * get none, so they are not stored.
     */
    private View loginButtonView;
    private View codeButtonView;
    private View backButtonView;
    private View qqButtonView;
    private View wxButtonView;
    private View sinaButtonView;
    public LoginFmUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws if the id is missing from source. The quoted
        // description names the field and method in that error.
        view = finder.findRequiredView(source, R.id.bt_login, "field 'mLoginButton' and method 'onClick'");
        target.mLoginButton = finder.castView(view, R.id.bt_login, "field 'mLoginButton'", Button.class);
        loginButtonView = view;
        // DebouncingOnClickListener drops repeat clicks until the main thread re-enables it, then
        // hands the view to target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The text fields are bound by type only; the fragment adds its own text and editor
        // listeners to them.
        target.mUserName = finder.findRequiredViewAsType(source, R.id.fn_login_name, "field 'mUserName'", EditText.class);
        target.mUserVerifica = finder.findRequiredViewAsType(source, R.id.fn_login_verifica, "field 'mUserVerifica'", EditText.class);
        view = finder.findRequiredView(source, R.id.bt_code, "field 'getCode' and method 'onClick'");
        target.getCode = finder.castView(view, R.id.bt_code, "field 'getCode'", TextView.class);
        codeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = finder.findRequiredView(source, R.id.bt_back, "field 'btback' and method 'onClick'");
        target.btback =  finder.castView(view, R.id.bt_back, "field 'btback'", ImageView.class);

        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = finder.findRequiredView(source, R.id.fn_login_qq, "field 'qqLogin' and method 'onClick'");
        target.qqLogin =  finder.castView(view, R.id.fn_login_qq, "field 'qqLogin'", Button.class);

        qqButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = finder.findRequiredView(source, R.id.fn_login_weixin, "field 'wxLogin' and method 'onClick'");
        target.wxLogin = finder.castView(view, R.id.fn_login_weixin, "field 'wxLogin'", Button.class);

        wxButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = finder.findRequiredView(source, R.id.fn_login_xl, "field 'sinaLogin' and method 'onClick'");
        target.sinaLogin = finder.castView(view, R.id.fn_login_xl, "field 'sinaLogin'", Button.class);

        sinaButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The bottom bar and title layout are bound for visibility and status-bar adjustment in
        // onResume, and get no click handling.
        target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    }


    @Override
    public void unbind() {

        Fn_LoginFm target = this.target;
        // Guards against a second unbind: target is nulled at the end, so a repeat call throws
        // instead of clearing fields on a fragment it no longer holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields drops its references to the views; after this the fragment
        // must not touch them.
        target.mLoginButton = null;
        target.mUserName = null;
        target.mUserVerifica = null;
        target.getCode = null;
        target.btback = null;
        target.qqLogin = null;
        target.wxLogin = null;
        target.sinaLogin = null;
        target.ll_bottom = null;
        target.rl_title = null;

        // Clearing each listener drops the anonymous DebouncingOnClickListener, which holds a
        // reference to the target.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;

        codeButtonView.setOnClickListener(null);
        codeButtonView = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

        qqButtonView.setOnClickListener(null);
        qqButtonView = null;
        wxButtonView.setOnClickListener(null);
        wxButtonView = null;

        sinaButtonView.setOnClickListener(null);
        sinaButtonView = null;

        // Done last so the guard above only trips after every binding is cleared.
        this.target = null;
    }
}
