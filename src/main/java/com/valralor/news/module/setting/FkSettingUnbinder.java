/*
 * Binds the views of an Fk_Setting screen into its fields, wires their clicks, and undoes all of
 * it on request. The constructor looks up each view by resource id through the ButterKnife Finder
 * and assigns it to the matching field of the target. Seven of those views also get a debounced
 * listener that forwards the click to the target's single onClick(View), so that method must tell
 * clicks apart by the view it receives. The unbinder keeps its own references to those seven views
 * so that unbind() can detach their listeners later. unbind() works once, after which the target's
 * bound fields are null.
 */
package com.valralor.news.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.SwitchButton;

public class FkSettingUnbinder<T extends Fk_Setting> implements Unbinder {
    /**
     * Screen whose fields are filled in. unbind() sets it to null, and that is how a second call
     * is detected.
     */
    protected T target;
    /**
     * Clickable views kept here so unbind() can remove their listeners. unbind() clears the
     * target's fields first, so these copies are what still reach the views at that point.
     */
    private View rlAgreementView;
    private View llAllView;
    private View tvSmallView;
    private View tvNomalView;
    private View tvCenterView;
    private View tvBigView;
    private View tvCancelView;

    /**
     * Every lookup is required: if source lacks an id, or the view has another type, the Finder
     * fails and the quoted description names the field in the error. The layout must therefore
     * contain all of these ids.
     */
    public FkSettingUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rl_account = finder.findRequiredViewAsType(source, R.id.rl_account, "field 'rl_account'", RelativeLayout.class);
        target.iv = finder.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.rl_font = finder.findRequiredViewAsType(source, R.id.rl_font, "field 'rl_font'", RelativeLayout.class);
        target.rl_night = finder.findRequiredViewAsType(source, R.id.rl_night, "field 'rl_night'", RelativeLayout.class);
        target.rl_check = finder.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.rl_cache = finder.findRequiredViewAsType(source, R.id.rl_cache, "field 'rl_cache'", RelativeLayout.class);
        target.rl_about = finder.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
        target.rl_logout = finder.findRequiredViewAsType(source, R.id.rl_logout, "field 'rl_logout'", RelativeLayout.class);
        // A view with a click handler is found once and then cast, so the same View object serves
        // as the typed field and as the listener holder. The local variable view is reused for
        // each such view.
        View view = finder.findRequiredView(source, R.id.rl_agreement, "field 'rl_agreement' and method 'onClick'");
        target.rl_agreement = finder.castView(view, R.id.rl_agreement, "field 'rl_agreement'", RelativeLayout.class);
        this.rlAgreementView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, then calls doClick, which passes the tapped view on to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_check_size = finder.findRequiredViewAsType(source, R.id.tv_check_size, "field 'tv_check_size'", TextView.class);
        target.tv_cache_size = finder.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
        target.bt_sp = finder.findRequiredViewAsType(source, R.id.bt_sp, "field 'bt_sp'", SwitchButton.class);
        target.sb_bullet = finder.findRequiredViewAsType(source, R.id.sb_bullet, "field 'sb_bullet'", SwitchButton.class);
        // view_check_point and view_bg are bound as plain View, so no cast or type check applies
        // to them.
        target.view_check_point = finder.findRequiredView(source, R.id.view_check_point, "field 'view_check_point'");
        // Same pattern as rl_agreement: the target's onClick receives this ll_all view as its
        // argument.
        view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all' and method 'onClick'");
        target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'", LinearLayout.class);
        this.llAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_small, tv_nomal, tv_center and tv_big share the same forwarding handler, so which of
        // the four was tapped is known only from the view argument.
        view = finder.findRequiredView(source, R.id.tv_small, "field 'tv_small' and method 'onClick'");
        target.tv_small = finder.castView(view, R.id.tv_small, "field 'tv_small'", TextView.class);
        this.tvSmallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nomal, "field 'tv_nomal' and method 'onClick'");
        target.tv_nomal = finder.castView(view, R.id.tv_nomal, "field 'tv_nomal'", TextView.class);
        this.tvNomalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center' and method 'onClick'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'", TextView.class);
        this.tvCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_big, "field 'tv_big' and method 'onClick'");
        target.tv_big = finder.castView(view, R.id.tv_big, "field 'tv_big'", TextView.class);
        this.tvBigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
        target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        this.tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_font_dis = finder.findRequiredViewAsType(source, R.id.tv_font_dis, "field 'tv_font_dis'", TextView.class);
        target.view_bg = finder.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws instead of touching the views
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing these fields means the target no longer references the bound views after
            // unbinding.
            target.rl_account = null;
            target.iv = null;
            target.rl_font = null;
            target.rl_night = null;
            target.rl_check = null;
            target.rl_cache = null;
            target.rl_about = null;
            target.rl_logout = null;
            target.rl_agreement = null;
            target.tv_check_size = null;
            target.tv_cache_size = null;
            target.bt_sp = null;
            target.sb_bullet = null;
            target.view_check_point = null;
            target.ll_all = null;
            target.tv_small = null;
            target.tv_nomal = null;
            target.tv_center = null;
            target.tv_big = null;
            target.tv_cancel = null;
            target.tv_font_dis = null;
            target.view_bg = null;
            // Listeners are removed before the references are dropped. Each anonymous listener
            // captures target, so a listener left on a view would keep the screen reachable
            // through that view.
            this.rlAgreementView.setOnClickListener(null);
            this.rlAgreementView = null;
            this.llAllView.setOnClickListener(null);
            this.llAllView = null;
            this.tvSmallView.setOnClickListener(null);
            this.tvSmallView = null;
            this.tvNomalView.setOnClickListener(null);
            this.tvNomalView = null;
            this.tvCenterView.setOnClickListener(null);
            this.tvCenterView = null;
            this.tvBigView.setOnClickListener(null);
            this.tvBigView = null;
            this.tvCancelView.setOnClickListener(null);
            this.tvCancelView = null;
            // Cleared last, so the unbinder is marked as used only after all listeners and fields
            // have been cleared.
            this.target = null;
        }
    }
}
