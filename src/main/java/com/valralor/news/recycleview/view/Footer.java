/*
 * Footer view for a pull-to-load layout. It reacts to pull updates by showing its text label, and
 * to showLoading by swapping the label for a progress spinner. Its child views are looked up only
 * once inflation finishes, so it must be inflated from a layout that contains both children before
 * any callback arrives.
 */
package com.valralor.news.recycleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.recycleview.swipetoloadlayout.LoadingFooterView;
import com.valralor.news.recycleview.swipetoloadlayout.OnPullStateListener;

public class Footer extends RelativeLayout implements LoadingFooterView, OnPullStateListener{
    /**
     * Read once per instance from a dimension resource, in pixels truncated to an int; onPull
     * compares the drag distance against it.
     */
    int footerHeight = getResources().getDimensionPixelOffset(R.dimen.footer_height);;
    ProgressBar progressBar;
    TextView loadMoreText;

    public Footer(Context context) {
        this(context, null);
    }

    public Footer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Footer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = (TextView)findViewById(R.id.tv_loadmore);
        progressBar = (ProgressBar)findViewById(R.id.pb);
    }

    @Override public void showLoading() {
        loadMoreText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Left empty, as are onRelease, onComplete and onReset, so the views keep whatever onPull or
     * showLoading last set.
     */
    @Override public void onPrepare() {

    }

    @Override public void onPull(int currentPos, boolean pulling, boolean trigger) {
        if(!pulling) {
            progressBar.setVisibility(GONE);
            loadMoreText.setVisibility(VISIBLE);
            // currentPos is negated, so a position of -120 with a footerHeight of 100 gives 120
            // and takes the first branch.
            int dragBottomDiff = -currentPos;
            if(dragBottomDiff >= footerHeight) {
                loadMoreText.setText("加载更多");
            } else {
                loadMoreText.setText("加载更多");
            }
        }
    }

    @Override public void onRelease() {

    }

    @Override public void onComplete() {

    }

    @Override public void onReset() {

    }
}
