/*
 * Connects CapacityActivity's fields to its layout's views and sends taps on four of them to the
 * activity's onClick through one shared debouncing listener. The constructor must run before those
 * fields are used. unbind must run once, when the views go away: it clears every field and
 * detaches the listeners.
 */
package com.valralor.news.module.capactity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;

public class CapacityActivityUnbinder<T extends CapacityActivity> implements Unbinder {
    protected T target;

    private View[] clickViews;

    public CapacityActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        // A single listener for all four views; the activity's onClick tells them apart by the
        // view it receives.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        };
        // Each lookup is required: a missing id or a view of another type fails, and the quoted
        // text names the field in that error.
        target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back' and method 'onClick'", ImageView.class);
        // The field is recyclerView, but its view has the id swipe_target.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", LoadRecyclerView.class);
        target.ll_notada = finder.findRequiredViewAsType(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'", LinearLayout.class);
        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata' and method 'onClick'", TextView.class);
        target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_go = finder.findRequiredViewAsType(source, R.id.iv_go, "field 'iv_go' and method 'onClick'", ImageView.class);
        // Kept so unbind can remove exactly these listeners.
        clickViews = new View[]{target.iv_back, target.ll_notada, target.tv_nodata, target.iv_go};
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.iv_back = null;
        target.recyclerView = null;
        target.ll_notada = null;
        target.iv_nodata = null;
        target.tv_nodata = null;
        target.tv_content = null;
        target.iv_go = null;
        // Listeners go before clickViews and target are cleared, because the loop needs them.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = null;
        this.target = null;
    }
}
