// Stands in for DanmakuFlameMaster's DanmakuView: draws the added items scrolling right to left in rows.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.a.c;
import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.b;

public class DanmakuView extends View {
    private static final b PLAIN = new b();
    private final List<d> items = new ArrayList<>();
    // Row of each item on screen.
    private final Map<d, Integer> rows = new HashMap<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final f timer = new f();
    private c.a_2 callback;
    private DanmakuContext config;
    private boolean prepared, running, shown = true;
    private long resumedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(c.a_2 callback) {
        this.callback = callback;
    }

    // Takes the parser's items and calls back BZ() once prepared.
    public void a(a_2 parser, DanmakuContext config) {
        this.config = config;
        IO();
        if (parser != null) items.addAll(parser.itemsFor(config));
        prepared = true;
        // Items are taken at once on the caller's thread and only BZ() is posted, so it runs after
        // a() returns; DanmakuFlameMaster prepares on its own worker thread.
        post(() -> {
            if (callback != null) callback.BZ();
        });
    }

    public boolean IG() {
        return prepared;
    }

    public void start() {
        running = false;
        resume();
    }

    public void resume() {
        if (running) return;
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public boolean isPaused() {
        return !running;
    }

    public long getCurrentTime() {
        return running ? SystemClock.uptimeMillis() - resumedAt : 0;
    }

    public void c(d item) {
        items.add(item);
        invalidate();
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    // Clears the items.
    public void IO() {
        items.clear();
        rows.clear();
        invalidate();
    }

    public void release() {
        prepared = running = false;
        callback = null;
        IO();
    }

    // The frame-rate display and the drawing cache: nothing to switch here.
    public void cK(boolean show) {
    }

    public void cJ(boolean enable) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running || !shown || config == null) return;
        long now = timer.now = getCurrentTime();
        if (callback != null) callback.a(timer);
        b stuffer = config.stuffer != null ? config.stuffer : PLAIN;
        // 3.8 s across the screen at speed factor 1.
        long duration = (long) (3800 * config.speed);
        boolean removed = false;
        for (d item : new ArrayList<>(items)) {
            if (item.startAt > now) continue;
            paint.setTextSize(18 * getResources().getDisplayMetrics().density * config.textScale);
            paint.setColor(item.textColor);
            Integer row = rows.get(item);
            if (row == null) {
                stuffer.size(item, paint);
                rows.put(item, row = freestRow(item, now, duration));
                if (config.proxy != null) config.proxy.a(item, false);
                if (callback != null) callback.b(item);
            }
            float left = left(item, now, duration);
            if (left + item.width < 0) {
                items.remove(item);
                rows.remove(item);
                removed = true;
                if (config.proxy != null) config.proxy.a(item);
                continue;
            }
            stuffer.draw(item, canvas, left, row * (item.height + config.gap), paint);
        }
        if (!items.isEmpty()) postInvalidateOnAnimation();
        else if (removed && callback != null) callback.BY();
    }

    private float left(d item, long now, long duration) {
        return getWidth() - (now - item.startAt) * (getWidth() + item.width) / duration;
    }

    // The row whose last item has moved furthest in from the right edge.
    private int freestRow(d item, long now, long duration) {
        int count = Math.max(1, (int) (getHeight() / (item.height + config.gap)));
        if (config.rows != null) count = Math.min(count, config.rows);
        float[] right = new float[count];
        for (Map.Entry<d, Integer> e : rows.entrySet()) {
            int r = e.getValue();
            if (r < count) right[r] = Math.max(right[r], left(e.getKey(), now, duration) + e.getKey().width);
        }
        int best = 0;
        for (int r = 1; r < count; r++) if (right[r] < right[best]) best = r;
        return best;
    }
}
