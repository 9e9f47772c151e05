/*
 * Wires the search screen's views into a fragment's fields and routes four of them to the
 * fragment's click handler, then undoes all of it on unbind. The constructor looks up each id in
 * source through Finder, casts it to the field's type and stores it on target. The back, cancel,
 * delete-history and no-data views also get a debouncing listener that forwards to target.onClick,
 * and this class keeps a reference to each of them. unbind must run after construction and at most
 * once: it nulls every field it set, detaches the four listeners and drops target, so a second
 * call throws.
 */
package com.valralor.news.module.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;

public class SearchFragmentBinding<T extends SearchFragmnet> implements Unbinder {
  /**
   * Held until unbind, whose null check on this field is the only guard against a second unbind.
   */
  protected T target;
  /**
   * Kept only so unbind can remove the click listener set on this view; the next three fields do
   * the same for their views.
   */
  private View backView;
  private View cancelSearchView;
  private View deleteSearchHistoryView;
  private View noDataView;

  /**
   * Every lookup here is a required one, so a layout missing any of these ids fails during
   * construction instead of leaving a null field on target.
   */
  public SearchFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.top_layout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    // Each clickable view is found once as a plain View and then cast, because the same instance
    // is stored on target, remembered here and given the listener.
    View view = finder.findRequiredView(source, R.id.iv_top_left, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.iv_top_left, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // fast double tap reaches target.onClick once. v is the clicked view, so onClick can branch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.biaozhi = finder.findRequiredViewAsType(source, R.id.search_biaozhi, "field 'biaozhi'", ImageView.class);
    target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    view = finder.findRequiredView(source, R.id.cancel_search, "field 'cancle_search' and method 'onClick'");
    target.cancle_search = finder.castView(view, R.id.cancel_search, "field 'cancle_search'", TextView.class);
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchEditLayout = finder.findRequiredViewAsType(source, R.id.search_edit_layout, "field 'searchEditLayout'", LinearLayout.class);
    target.layoutSearchHistory = finder.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", LinearLayout.class);
    target.layoutSearchHot = finder.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'layoutSearchHot'", LinearLayout.class);
    target.textNoHistory = finder.findRequiredViewAsType(source, R.id.text_no_history, "field 'textNoHistory'", TextView.class);
    view = finder.findRequiredView(source, R.id.delete_search_history, "field 'deleteSearchHistory' and method 'onClick'");
    target.deleteSearchHistory = finder.castView(view, R.id.delete_search_history, "field 'deleteSearchHistory'", ImageView.class);
    deleteSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerViewSearchHistory = finder.findRequiredViewAsType(source, R.id.recyclerView_search_history, "field 'recyclerViewSearchHistory'", RecyclerView.class);
    target.recyclerViewSearchHot = finder.findRequiredViewAsType(source, R.id.recyclerView_search_hot, "field 'recyclerViewSearchHot'", RecyclerView.class);
    target.searchWordLayout = finder.findRequiredViewAsType(source, R.id.search_word_layout, "field 'searchWordLayout'", LinearLayout.class);
    target.swipeToLoadLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The search result list is found by the swipe_target id, although its field is named
    // recyclerViewSearchData.
    target.recyclerViewSearchData = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerViewSearchData'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_notada, "field 'll_nodata' and method 'onClick'");
    target.ll_nodata = finder.castView(view, R.id.ll_notada, "field 'll_nodata'", LinearLayout.class);
    noDataView = view;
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
    // Fails fast on a repeated unbind instead of calling setOnClickListener on the view fields
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_layout = null;
    target.back = null;
    target.biaozhi = null;
    target.editSearch = null;
    target.cancle_search = null;
    target.searchEditLayout = null;
    target.layoutSearchHistory = null;
    target.layoutSearchHot = null;
    target.textNoHistory = null;
    target.deleteSearchHistory = null;
    target.recyclerViewSearchHistory = null;
    target.recyclerViewSearchHot = null;
    target.searchWordLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerViewSearchData = null;
    target.ll_nodata = null;
    target.iv_nodata = null;
    target.tv_nodata = null;

    // The listeners are removed before the references are dropped, so these views stop holding the
    // anonymous listeners that capture target.
    backView.setOnClickListener(null);
    backView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    deleteSearchHistoryView.setOnClickListener(null);
    deleteSearchHistoryView = null;
    noDataView.setOnClickListener(null);
    noDataView = null;

    // Cleared last, so the check at the top of this method catches any later call.
    this.target = null;
  }
}
