/*
 * Wires the mood-publishing activity's views into its fields and sends taps on six views to its
 * single onClick. The constructor looks up each view in source through finder and writes it
 * straight into a field of target. It then builds clickViews and gives every entry the same
 * debouncing listener. unbind reverses this by nulling the fields, detaching the listeners and
 * dropping target. The constructor must run first, and unbind may run only once, because a second
 * call finds target null and throws.
 */
package com.valralor.news.module.mood.moodissued;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;

public class MoodIssuedActivity_ViewBinding<T extends MoodIssuedActivity> implements Unbinder {
    protected T target;

    /**
     * These are the views that got the click listener, kept so unbind can detach it from each. The
     * array includes the iv_add view, which has no field of its own.
     */
    private View[] clickViews;

    public MoodIssuedActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // One listener instance is shared by all six views. DebouncingOnClickListener ignores
        // further clicks until it re-enables itself on the main thread, so a quick double tap
        // reaches onClick once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        };
        // Every lookup here is required. If the id is absent from source, or the view is not of
        // the given class, the finder throws, and the message string names the field and method
        // that needed it.
        target.iv_top_left = finder.findRequiredViewAsType(source, R.id.iv_top_left, "field 'iv_top_left' and method 'onClick'", ImageView.class);
        target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
        target.tv_top_issued = finder.findRequiredViewAsType(source, R.id.tv_top_issued, "field 'tv_top_issued' and method 'onClick'", TextView.class);
        target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
        target.iv_mood_select = finder.findRequiredViewAsType(source, R.id.iv_mood_select, "field 'iv_mood_select' and method 'onClick'", SimpleDraweeView.class);
        target.et = finder.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        // The recyclerView field takes the view with id swipe_target, not a view with an id of its
        // own name.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", LoadRecyclerView.class);
        target.tv_et_num = finder.findRequiredViewAsType(source, R.id.tv_et_num, "field 'tv_et_num'", TextView.class);
        target.iv_mood_back = finder.findRequiredViewAsType(source, R.id.iv_mood_back, "field 'iv_mood_back' and method 'onClick'", ImageView.class);
        target.ll_mood = finder.findRequiredViewAsType(source, R.id.ll_mood, "field 'll_mood'", LinearLayout.class);
        target.list_mood = finder.findRequiredViewAsType(source, R.id.list_mood, "field 'list_mood'", RecyclerView.class);
        // view is looked up with findRequiredView, so it keeps the plain View type and no class
        // check is made.
        target.view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
        target.ll_location = finder.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
        target.tv_location = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        // iv_add is found here only so the listener can be attached to it; the activity keeps no
        // reference to it.
        clickViews = new View[]{target.iv_top_left, target.tv_top_issued, finder.findRequiredView(source, R.id.iv_add, "method 'onClick'"),
                target.iv_mood_select, target.iv_mood_back, target.view};
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.iv_top_left = null;
        target.tv_top_title = null;
        target.tv_top_issued = null;
        target.rl_top = null;
        target.iv_mood_select = null;
        target.et = null;
        target.recyclerView = null;
        target.tv_et_num = null;
        target.iv_mood_back = null;
        target.ll_mood = null;
        target.list_mood = null;
        target.view = null;
        target.ll_location = null;
        target.tv_location = null;
        // Listeners come off before clickViews and target are dropped, so no view still calls into
        // the activity after unbind.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = null;
        this.target = null;
    }
}
