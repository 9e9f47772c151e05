package com.valralor.news.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;

/**
 * Binds the system message list fragment's views and the click handler on the no-data layout.
 */
public class SystemMessageListBinder<T extends SystemMessageListFm> implements Unbinder {
    protected T target;
    private View llNotadaView;

    public SystemMessageListBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.PullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        // The recycler view is looked up by id swipe_target, not by the field's name.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", LoadRecyclerView.class);
        // ll_notada is bound both as a field and as the onClick source, so its view is kept for
        // clearing the listener.
        View view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_notada' and method 'onClick'");
        target.ll_notada = finder.castView(view, R.id.ll_notada, "field 'll_notada'", LinearLayout.class);
        llNotadaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_nodata = finder.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        target.tv_nodata = finder.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pullToRefreshRecyclerView = null;
        target.mRecyclerView = null;
        target.ll_notada = null;
        target.iv_nodata = null;
        target.tv_nodata = null;

        // Clearing the listener stops it from holding the fragment after unbind.
        llNotadaView.setOnClickListener(null);
        llNotadaView = null;

        this.target = null;
    }
}
