/*
 * Shows a thumb icon to the left of the count, lit when liked; toggleThumb flips the state and
 * moves the count by one.
 */
package com.valralor.news.view.thumbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valralor.news.R;

/**
 * The like button of a card: a thumb icon, lit when liked, and the like count.
 */
public class ThumbsUpCountView extends TextView {
    private boolean thumbed;
    private int count;

    public ThumbsUpCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        setThumbState(false, 0);
    }

    public void setThumbState(boolean thumbed, int count) {
        this.thumbed = thumbed;
        this.count = count;
        setCompoundDrawablesWithIntrinsicBounds(thumbed ? R.mipmap.fk_iv_zan_true : R.mipmap.fk_iv_zan, 0, 0, 0);
        setText(String.valueOf(count));
    }

    public void toggleThumb() {
        // Both arguments use the old state: liked at 5 becomes unliked at 4, and unliked at 5
        // becomes liked at 6.
        setThumbState(!thumbed, thumbed ? count - 1 : count + 1);
    }
}
