/*
 * Connects a FeedBackFragment to its layout: the constructor looks up each required view in source
 * through the finder and stores it in the matching target field, and unbind later clears those
 * fields. The object holds the target between the two calls, so unbind may run only once. Each
 * lookup fails if the view is absent or is not of the requested type.
 */
package com.valralor.news.module.feedback;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valralor.news.R;

public class FeedBackFragmentUnbinder<T extends FeedBackFragment> implements Unbinder {
  protected T target;

  public FeedBackFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in the error raised when a lookup fails. Since the
    // assignments run top to bottom, a failure leaves every later field unset.
    target.top_layout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.ll_imgs1 = finder.findRequiredViewAsType(source, R.id.ll_imgs1, "field 'll_imgs1'", LinearLayout.class);
    target.ll_imgs2 = finder.findRequiredViewAsType(source, R.id.ll_imgs2, "field 'll_imgs2'", LinearLayout.class);
    target.mFeedbackContent = finder.findRequiredViewAsType(source, R.id.fork_feedback_content, "field 'mFeedbackContent'", EditText.class);
    target.feedbackBtn = finder.findRequiredViewAsType(source, R.id.feedback_btn, "field 'feedbackBtn'", TextView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.left_back, "field 'back'", ImageView.class);
    target.inerTextView = finder.findRequiredViewAsType(source, R.id.inn, "field 'inerTextView'", TextView.class);
    target.inner2 = finder.findRequiredViewAsType(source, R.id.inn2, "field 'inner2'", TextView.class);
    target.spinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_layout = null;
    target.ll_imgs1 = null;
    target.ll_imgs2 = null;
    target.mFeedbackContent = null;
    target.feedbackBtn = null;
    target.back = null;
    target.inerTextView = null;
    target.inner2 = null;
    target.spinner = null;

    // Clearing the reference marks the bindings as cleared for the check at the top of this
    // method.
    this.target = null;
  }
}
