/*
 * Fills the four view fields of a SubjectManager from source and clears them again on unbind(). It
 * attaches no listeners, so unbinding only clears the fields.
 */
package com.valralor.news.module.subject;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.view.ViewPagerRecyclerView;

public class SubjectUnbinder<T extends SubjectManager> implements Unbinder {

    protected T target;

    public SubjectUnbinder(T target, Finder finder, Object source){
        this.target = target;

        // Each id is required: a missing view or a wrong type makes the Finder fail, naming the
        // quoted field in the error.
        target.rv_scroll_base = finder.findRequiredViewAsType(source, R.id.rv_scroll_base, "field 'rv_scroll_base'", ViewPagerRecyclerView.class);
        target.tv_subject = finder.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
        target.tv_subject_more = finder.findRequiredViewAsType(source, R.id.tv_subject_more, "field 'tv_subject_more'", TextView.class);
        target.ll_all = finder.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rv_scroll_base = null;
        target.tv_subject = null;
        target.tv_subject_more = null;
        target.ll_all = null;

        this.target = null;
    }
}
