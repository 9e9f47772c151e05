/*
 * Keeps one selected tab index among the bar's children and marks the matching child selected, so
 * state-list backgrounds follow it. Taps and direct calls to select share one path, which reports
 * either a new selection or a repeated tap.
 */
package com.valralor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's tab bar: its children are the tabs; a tap selects one and tells the listener.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    private OnTabSelectedListener listener;
    /**
     * -1 means nothing is selected yet, so the first select(0) counts as a selection rather than a
     * reselect.
     */
    private int current = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        // Only the children present now get click handlers; tabs added later are not wired.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
    }

    public void select(int position) {
        // E.g. with tab 1 current, tapping tab 1 only reports a reselect and changes no view
        // state.
        if (position == current) {
            if (listener != null) listener.onTabReselected(position);
            return;
        }
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) listener.onTabSelected(position);
    }

    public int getCurrent() {
        return current;
    }
}
