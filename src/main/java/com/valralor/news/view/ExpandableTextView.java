/*
 * Each bind sets the text, reads its position's state from the caller's array and installs a click
 * listener for that position, replacing the previous one.
 */
package com.valralor.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * Text shown in a few lines until tapped, then in full; a tap folds it again. The state of each
 * list position is kept in the caller's array, so recycled rows show their own item's state.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 4;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setText(CharSequence text, final SparseBooleanArray expandedStates, final int position) {
        setText(text);
        // SparseBooleanArray.get returns false for an unseen position, so new items start folded
        // at four lines, ending in an ellipsis.
        setMaxLines(expandedStates.get(position) ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // E.g. with position 3 folded, the tap stores true for 3 and lifts the line limit;
                // the array must be the same one passed on every bind.
                boolean expanded = !expandedStates.get(position);
                expandedStates.put(position, expanded);
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
