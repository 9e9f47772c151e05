/*
 * Binds the views of a MinePageFragment layout into the fragment's fields and wires up click
 * handling, then undoes all of it on unbind. The constructor looks up each view by id in source
 * through the Finder and casts it to the field's type. For eight of these views it also installs a
 * debouncing listener that forwards to target.onClick. Those eight views are kept in private
 * fields because unbind nulls the target's fields first and still needs them to detach the
 * listeners. unbind may run once; a second call throws.
 */
package com.valralor.news.module.minepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.view.viewpager.BanSlidingViewPager;

/**
 * T is bounded by MinePageFragment so the constructor can assign its view fields and call its
 * onClick directly.
 */
public class MinePageFragmentUnbinder<T extends MinePageFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; null here marks that the bindings
     * are already gone.
     */
    protected T target;
    /**
     * Clickable views are kept only so unbind can remove their listeners; each one is set in the
     * constructor and nulled in unbind.
     */
    private View headImageView;
    private View settingView;
    private View nameLayoutView;
    private View nameView;
    private View minePageView;
    private View topView;
    private View helpView;
    private View noLoginNameView;

    public MinePageFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one call and is used for views that only
        // need a field. Views that also take a click use findRequiredView plus castView, so the
        // raw View can be kept for the listener.
        target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        // The description string goes into the error raised when the id is missing from source or
        // the view has the wrong type.
        view = finder.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
        target.head_image = finder.castView(view, R.id.head_image, "field 'head_image'", SimpleDraweeView.class);
        headImageView = view;
        // Every click handler forwards to the same target.onClick, which tells views apart by id.
        // The debouncing base class drops repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_setting, "field 'rl_setting' and method 'onClick'");
        target.rl_setting = finder.castView(view, R.id.rl_setting, "field 'rl_setting'", RelativeLayout.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name' and method 'onClick'");
        target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
        nameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_minepage, "field 'tv_minepage' and method 'onClick'");
        target.tv_minepage = finder.castView(view, R.id.tv_minepage, "field 'tv_minepage'", TextView.class);
        minePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The field is viewpager but the layout id is viewpager_community, so renaming either side
        // must keep this line in step.
        target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager_community, "field 'viewpager'", BanSlidingViewPager.class);
        target.rg_contro = finder.findRequiredViewAsType(source, R.id.rg_contro, "field 'rg_contro'", RadioGroup.class);
        target.rb_collec = finder.findRequiredViewAsType(source, R.id.rb_collec, "field 'rb_collec'", RadioButton.class);
        target.rb_history = finder.findRequiredViewAsType(source, R.id.rb_history, "field 'rb_history'", RadioButton.class);
        target.rg_title_contro = finder.findRequiredViewAsType(source, R.id.rg_title_contro, "field 'rg_title_contro'", RadioGroup.class);
        target.rb_title_collec = finder.findRequiredViewAsType(source, R.id.rb_title_collec, "field 'rb_title_collec'", RadioButton.class);
        target.rb_title_history = finder.findRequiredViewAsType(source, R.id.rb_title_history, "field 'rb_title_history'", RadioButton.class);
        view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top' and method 'onClick'");
        target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        topView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // iv_help, iv_night and tv_red get fields only, with no click listener; among the help
        // views, only rl_help below is clickable.
        target.iv_help = finder.findRequiredViewAsType(source, R.id.iv_help, "field 'iv_help'", ImageView.class);
        target.iv_night = finder.findRequiredViewAsType(source, R.id.iv_night, "field 'iv_night'", ImageView.class);
        target.tv_red = finder.findRequiredViewAsType(source, R.id.tv_red, "field 'tv_red'", TextView.class);
        view = finder.findRequiredView(source, R.id.rl_help, "field 'rl_help' and method 'onClick'");
        target.rl_help = finder.castView(view, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nologin_name, "field 'tv_nologin_name' and method 'onClick'");
        target.tv_nologin_name = finder.castView(view, R.id.tv_nologin_name, "field 'tv_nologin_name'", TextView.class);
        noLoginNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_nologin_message = finder.findRequiredViewAsType(source, R.id.tv_nologin_message, "field 'tv_nologin_message'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // This guards against a second unbind: target is nulled at the end, so a repeat call fails
        // here instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing every bound field means the fragment no longer holds references into this
        // layout's views.
        target.iv_bg = null;
        target.head_image = null;
        target.rl_setting = null;
        target.rl_name = null;
        target.tv_name = null;
        target.tv_minepage = null;
        target.viewpager = null;
        target.rg_contro = null;
        target.rb_collec = null;
        target.rb_history = null;
        target.rg_title_contro = null;
        target.rb_title_collec = null;
        target.rb_title_history = null;
        target.ll_top = null;
        target.iv_help = null;
        target.iv_night = null;
        target.tv_red = null;
        target.rl_help = null;
        target.tv_nologin_name = null;
        target.tv_nologin_message = null;

        // Listeners are removed through the saved View references because the target's fields were
        // nulled above. This also releases the anonymous listeners, which capture target.
        headImageView.setOnClickListener(null);
        headImageView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        nameLayoutView.setOnClickListener(null);
        nameLayoutView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        minePageView.setOnClickListener(null);
        minePageView = null;
        topView.setOnClickListener(null);
        topView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        noLoginNameView.setOnClickListener(null);
        noLoginNameView = null;

        // Cleared last so the null check above catches any further unbind call.
        this.target = null;
    }
}
