/*
 * Binds the views and clicks of an Fn_LoginCodeFm target and later releases them. The constructor
 * looks up each required view, fills the target's fields and routes taps on tv_code and bt_back to
 * target.onClick. unbind undoes every step.
 */
package com.valralor.news.module.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.customview.VerificationCodeView;

public class LoginCodeFmUnbinder<T extends Fn_LoginCodeFm> implements Unbinder {
    protected T target;

    /**
     * Holds the tv_code view, not the target's codeView field; that field is the
     * VerificationCodeView found at R.id.icv.
     */
    private View codeView;
    private View backView;

    public LoginCodeFmUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        // One debouncing listener serves both buttons, so target.onClick gets the tapped view to
        // tell them apart.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        };
        target.codeView = finder.findRequiredViewAsType(source, R.id.icv, "field 'codeView'", VerificationCodeView.class);
        target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        codeView = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
        target.tv_code = finder.castView(codeView, R.id.tv_code, "field 'tv_code'", TextView.class);
        codeView.setOnClickListener(click);
        target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        // bt_back is bound for its click only; the target keeps no field for it.
        backView = finder.findRequiredView(source, R.id.bt_back, "method 'onClick'");
        backView.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.codeView = null;
        target.rl_title = null;
        target.tv_code = null;
        target.tv_phone = null;
        // The listeners are detached because the click listener captures the target, and the views
        // would otherwise keep holding it.
        codeView.setOnClickListener(null);
        codeView = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
