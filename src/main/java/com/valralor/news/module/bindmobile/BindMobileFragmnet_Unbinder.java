/*
 * Connects the fragment's annotated fields to views found in the inflated layout. The constructor
 * looks up each required view by id through the Finder, checks its type and stores it in the
 * fragment. unbind clears every one of those fields and drops the target.
 */
package com.valralor.news.module.bindmobile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class BindMobileFragmnet_Unbinder<T extends BindMobileFragmnet> implements Unbinder {
    protected T target;

    public BindMobileFragmnet_Unbinder(T target, Finder finder, Object source) {
        this.target = target;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.mUserName = finder.findRequiredViewAsType(source, R.id.fn_login_name, "field 'mUserName'", EditText.class);
        target.mUserVerifica = finder.findRequiredViewAsType(source, R.id.fn_login_verifica, "field 'mUserVerifica'", EditText.class);
        target.getCode = finder.findRequiredViewAsType(source, R.id.bt_code, "field 'getCode'", TextView.class);
        target.bindMobile = finder.findRequiredViewAsType(source, R.id.bt_bind, "field 'bindMobile'", Button.class);
        target.btback=finder.findRequiredViewAsType(source, R.id.bt_back, "field 'btback'", ImageView.class);
        target.rl_title=finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserName = null;
        target.mUserVerifica = null;
        target.getCode = null;
        target.bindMobile = null;
        target.btback = null;
        target.rl_title = null;
        this.target = null;
    }
}
