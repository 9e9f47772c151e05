/*
 * Connects FkLoginDialog's fields to the views in its layout and routes taps back to the dialog.
 * The constructor looks up each view by id and stores it on the target. It also gives four of them
 * one shared debouncing listener that calls target.onClick, so quick repeat taps are dropped.
 * unbind undoes both steps, so it must run once, after the constructor, when the dialog's views go
 * away.
 */
package com.valralor.news.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.UserPhoneEditText;
import com.valralor.news.view.customview.VerificationCodeView;

public class FkLoginDialog_ViewBinding<T extends FkLoginDialog> implements Unbinder {
    protected T target;

    private View[] clickViews;

    public FkLoginDialog_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // One listener serves every clickable view; target.onClick tells them apart by the view it
        // receives.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        };
        // Each lookup is required: a missing id or a view of another type fails here, and the
        // quoted text names the field in that error.
        target.fn_login_name = finder.findRequiredViewAsType(source, R.id.fn_login_name, "field 'fn_login_name'", UserPhoneEditText.class);
        target.bt_login = finder.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login' and method 'onClick'", ImageView.class);
        target.ll_phone = finder.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
        target.ll_code = finder.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
        target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'", ImageView.class);
        target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.icv = finder.findRequiredViewAsType(source, R.id.icv, "field 'icv'", VerificationCodeView.class);
        target.ll_agreement = finder.findRequiredViewAsType(source, R.id.ll_agreement, "field 'll_agreement' and method 'onClick'", LinearLayout.class);
        target.tv_code = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code' and method 'onClick'", TextView.class);
        // Kept so unbind can detach exactly the views that got the listener.
        clickViews = new View[]{target.bt_login, target.btn_cancel, target.ll_agreement, target.tv_code};
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails at once instead of touching views that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.fn_login_name = null;
        target.bt_login = null;
        target.ll_phone = null;
        target.ll_code = null;
        target.btn_cancel = null;
        target.tv_phone = null;
        target.icv = null;
        target.ll_agreement = null;
        target.tv_code = null;
        // Listeners are removed so the views no longer hold the dialog through the shared
        // listener; clickViews and target are cleared last because the loop still needs them.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = null;
        this.target = null;
    }
}
