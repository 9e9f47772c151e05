/*
 * Self-inflating footer that shows one of four load-more states: idle hides both children, loading
 * shows only the spinner, and fail and end show only the text view with different string
 * resources. setState records the state and adjusts visibility, and owners read it back through
 * getmState to avoid starting a second load. Day and night themes recolour the text and the
 * container background.
 */
package com.valralor.news.recycleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valralor.news.R;

public class LoadMoreFooter extends RelativeLayout {
    public static final int STATE_FAIL = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int END = 2;
    /**
     * Starts at 0, which equals STATE_IDLE, although no view is changed until setState is first
     * called.
     */
    public int state;

    ProgressBar progressBar;
    TextView failText;
    View footerContainer;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated layout to the footer itself, so the
        // returned view is this footer and the lookups below search its new children.
        View contentView = mLayoutInflater.inflate(R.layout.item_loadmore_footer, this);
        footerContainer = contentView.findViewById(R.id.rl_footer_all);
        failText = (TextView) contentView.findViewById(R.id.tv_loadmore_fail);
        progressBar =(ProgressBar)contentView.findViewById(R.id.pb_loadmore);
    }

    public void setState(int state) {
        // The value is stored before the switch, so a number outside the four constants is kept
        // but changes no visibility.
        this.state = state;
        switch (state) {
            case STATE_IDLE:
                failText.setVisibility(View.GONE);
                progressBar.setVisibility(GONE);
                break;
            case STATE_FAIL:
                progressBar.setVisibility(GONE);
                failText.setVisibility(View.VISIBLE);
                failText.setText(R.string.load_more_footer_fail);
                break;
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                failText.setVisibility(View.GONE);
                break;
            case END:
                failText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(GONE);
                failText.setText(R.string.load_more_footer_end);
                break;
        }
    }

    public void setDayTheme() {
        if (footerContainer != null) {
            failText.setTextColor(0xff131313);
            footerContainer.setBackgroundResource(R.color.flash_bg_day);
        }
    }

    public void setNightTheme() {
        if (footerContainer != null) {
            failText.setTextColor(0xffb7b7b7);
            footerContainer.setBackgroundResource(R.color.flash_bg_night);
        }
    }
    public int getmState() {
        return state;
    }
}
