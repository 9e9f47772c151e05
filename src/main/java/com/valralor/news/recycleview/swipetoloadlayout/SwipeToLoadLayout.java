/*
 * A pull-gesture container. onInterceptTouchEvent takes over a vertical drag once it passes the
 * touch slop and the target cannot scroll further that way, and onTouchEvent turns the drag into
 * offset. onLayout shifts the target, header and footer by offset, or by a label's full height
 * while refreshing or loading. Releasing past a label's height calls setRefreshing or
 * setLoadingMore, which fire the listener; the host ends that state itself. updateLabels rebuilds
 * both texts from the state, offset and the time stored in SharedPreferences.
 */
package com.valralor.news.recycleview.swipetoloadlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valralor.news.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hosts a target (id swipe_target) between a header and a footer label. Pulling the target down
 * past the header's height refreshes, pulling it up past the footer's height loads more; the label
 * stays shown until setRefreshing(false) / setLoadingMore(false). Refresh is on and load-more off
 * by default. Refresh times are stored per unique key.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private final TextView header;
    private final TextView footer;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;
    // Drag distance: above 0 the header is pulled down, below 0 the footer is pulled up.
    private int offset;
    private String unique;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The labels are added before the inflated children, so they are children 0 and 1, and the
        // target is found only later, in onFinishInflate.
        header = addLabel(context);
        footer = addLabel(context);
        // Before setUnique, unique is null and the key read is "refresh_text_null".
        updateLabels();
    }

    private TextView addLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // 16 dp of vertical padding, e.g. 32 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        addView(label);
        return label;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(R.id.swipe_target);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean label = child == header || child == footer;
            // Labels get their natural height; the target and any other child fill the layout's
            // measured height exactly.
            child.measure(width, label ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example with a 1000 px layout and an 80 px footer while loading: top is -80, the target
        // spans -80 to 920 and the footer 920 to 1000.
        int top = refreshing ? header.getMeasuredHeight() : loadingMore ? -footer.getMeasuredHeight() : offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header sits just above top and the footer just below the target, whose height
            // equals the layout's height.
            int y = child == header ? top - child.getMeasuredHeight() : child == footer ? b - t + top : top;
            child.layout(0, y, r - l, y + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            // Intercept a downward drag only when refresh is on and the target is at its top, and
            // an upward drag only when load-more is on and the target is at its bottom.
            return dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)
                    || dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Half the finger travel, so the content moves slower than the finger, e.g. 301 px
            // down gives offset 150.
            int dy = (int) (ev.getY() - downY) / 2;
            // Dragging in a disabled direction, or while busy, keeps offset at 0.
            offset = refreshing || loadingMore || (dy > 0 ? !refreshEnabled : !loadMoreEnabled) ? 0 : dy;
            updateLabels();
            requestLayout();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int pulled = offset;
            offset = 0;
            // Example with an 80 px header: a 200 px pull gives offset 100, at least 80, so
            // refreshing starts; a 120 px pull gives 60 and the header springs back.
            if (pulled > 0 && pulled >= header.getHeight()) {
                setRefreshing(true);
            } else if (pulled < 0 && -pulled >= footer.getHeight()) {
                setLoadingMore(true);
            }
            updateLabels();
            requestLayout();
        }
        // Always true, so once this view handles a gesture it receives the rest of it.
        return true;
    }

    private void updateLabels() {
        String time = prefs().getString(convertUniqueAlt(unique), "");
        // The release text uses the same test as the release check in onTouchEvent, so it appears
        // exactly when letting go would refresh.
        header.setText(refreshing ? "正在刷新..." : offset > 0 && offset >= header.getHeight() ? "释放立即刷新"
                : time.isEmpty() ? "下拉刷新" : "下拉刷新\n上次更新 " + time);
        footer.setText(loadingMore ? "正在加载..." : offset < 0 && -offset >= footer.getHeight() ? "释放加载更多" : "上拉加载更多");
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * true shows the header and calls onRefresh; false hides it. Repeating the current state does
     * nothing.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        updateLabels();
        requestLayout();
        // The listener runs after the layout request, and only when turning on;
        // setRefreshing(true) from code calls onRefresh just as a pull does.
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Same rules as setRefreshing, for the footer and onLoadMore.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        updateLabels();
        requestLayout();
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** Drops the listeners, so a closed screen is no longer called. */
    public void release() {
        refreshListener = null;
        loadMoreListener = null;
    }

    public void setUnique(String unique) {
        this.unique = unique;
        // The header's time line depends on unique, so it is reread.
        updateLabels();
    }

    public String getUnique() {
        return unique;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
    }

    /** Key of the last refresh time in milliseconds. */
    public String convertUnique(String unique) {
        return "refresh_time_" + unique;
    }

    /** Key of the last refresh time as shown in the header. */
    public String convertUniqueAlt(String unique) {
        return "refresh_text_" + unique;
    }

    /** The stored refresh time in milliseconds, or "" if none was stored under unique. */
    public String getLastRefreshTime(String unique) {
        return prefs().getString(convertUnique(unique), "");
    }

    public void setRefreshTime() {
        // Stores the time in milliseconds as text under the refresh_time_ key; the header text,
        // read from the other key, is not changed.
        prefs().edit().putString(convertUnique(unique), "" + System.currentTimeMillis()).apply();
    }

    public void setRefreshCurrentTime() {
        // The MM-dd HH:mm format gives month, day, hour and minute with no year. apply updates the
        // in-memory values at once, so updateLabels shows the new time right away.
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        prefs().edit().putString(convertUniqueAlt(unique), time).apply();
        updateLabels();
    }

    public void setDayTheme() {
        setBackgroundResource(R.color.flash_bg_day);
    }

    public void setNightTheme() {
        setBackgroundResource(R.color.flash_bg_night);
    }
}
