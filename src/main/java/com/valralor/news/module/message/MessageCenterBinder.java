/*
 * Binds the message-center fragment's views to its fields and sends taps on the system and custom
 * rows to its onClick, as a ButterKnife Unbinder. The constructor must run once the fragment's
 * layout exists, because each required lookup fails when its id is absent. unbind later clears
 * every field and listener so the fragment no longer holds the views, and it can be called only
 * once.
 */
package com.valralor.news.module.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class MessageCenterBinder<T extends MessageCenterFm> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the listener from the same view the constructor attached it to.
     */
    private View rlSystemView;
    private View rlCustomView;

    public MessageCenterBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description string names the field and the method for the error raised when the
        // layout has no such id.
        view = finder.findRequiredView(source, R.id.rl_system, "field 'rl_system' and method 'onClick'");
        target.rl_system = finder.castView(view, R.id.rl_system, "field 'rl_system'", RelativeLayout.class);
        rlSystemView = view;
        // Taps that follow before the main thread's next pass are dropped, so a quick double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_custom, "field 'rl_custom' and method 'onClick'");
        target.rl_custom = finder.castView(view, R.id.rl_custom, "field 'rl_custom'", RelativeLayout.class);
        rlCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.view_system_point = finder.findRequiredView(source, R.id.view_system_point, "field 'view_system_point'");
        target.view_custom_point = finder.findRequiredView(source, R.id.view_custom_point, "field 'view_custom_point'");
        target.tv_system_size = finder.findRequiredViewAsType(source, R.id.tv_system_size, "field 'tv_system_size'", TextView.class);
        target.tv_custom_size = finder.findRequiredViewAsType(source, R.id.tv_custom_size, "field 'tv_custom_size'", TextView.class);
        target.tv_system = finder.findRequiredViewAsType(source, R.id.tv_system, "field 'tv_system'", TextView.class);
        target.tv_custom = finder.findRequiredViewAsType(source, R.id.tv_custom, "field 'tv_custom'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_system = null;
        target.rl_custom = null;
        target.view_system_point = null;
        target.view_custom_point = null;
        target.tv_system_size = null;
        target.tv_custom_size = null;
        target.tv_system = null;
        target.tv_custom = null;

        // Listeners are removed before the references are dropped, so the detached rows stop
        // calling into the fragment.
        rlSystemView.setOnClickListener(null);
        rlSystemView = null;
        rlCustomView.setOnClickListener(null);
        rlCustomView = null;

        this.target = null;
    }
}
