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

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final BaseCacheStuffer PLAIN = new SimpleTextCacheStuffer();
    private final List<BaseDanmaku> items = new ArrayList<>();
    // Row of each item on screen.
    private final Map<BaseDanmaku, Integer> rows = new HashMap<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared, running, shown = true;
    private long elapsed, resumedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        clearDanmakusOnScreen();
        if (parser != null) items.addAll(parser.setConfig(config).getDanmakus().getCollection());
        prepared = true;
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        elapsed = 0;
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
        return elapsed + (running ? SystemClock.uptimeMillis() - resumedAt : 0);
    }

    public void addDanmaku(BaseDanmaku item) {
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

    public void clearDanmakusOnScreen() {
        items.clear();
        rows.clear();
        invalidate();
    }

    public void release() {
        prepared = running = false;
        callback = null;
        clearDanmakusOnScreen();
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running || !shown || config == null) return;
        long now = timer.currMillisecond = getCurrentTime();
        if (callback != null) callback.updateTimer(timer);
        BaseCacheStuffer stuffer = config.cacheStuffer != null ? config.cacheStuffer : PLAIN;
        // 3.8 s across the screen at speed factor 1, as the library does.
        long duration = (long) (3800 * config.scrollSpeedFactor);
        boolean removed = false;
        for (BaseDanmaku d : new ArrayList<>(items)) {
            if (d.getTime() > now) continue;
            paint.setTextSize((d.textSize > 0 ? d.textSize : 18 * getResources().getDisplayMetrics().density) * config.scaleTextSize);
            paint.setColor(d.textColor);
            Integer row = rows.get(d);
            if (row == null) {
                stuffer.measure(d, paint, false);
                rows.put(d, row = freestRow(d, now, duration));
                if (config.cacheStufferProxy != null) config.cacheStufferProxy.prepareDrawing(d, false);
                if (callback != null) callback.danmakuShown(d);
            }
            float left = left(d, now, duration);
            if (left + d.paintWidth < 0) {
                items.remove(d);
                rows.remove(d);
                removed = true;
                if (config.cacheStufferProxy != null) config.cacheStufferProxy.releaseResource(d);
                continue;
            }
            stuffer.drawDanmaku(d, canvas, left, row * (d.paintHeight + config.margin), paint, false);
        }
        if (!items.isEmpty()) postInvalidateOnAnimation();
        else if (removed && callback != null) callback.drawingFinished();
    }

    private float left(BaseDanmaku d, long now, long duration) {
        return getWidth() - (now - d.getTime()) * (getWidth() + d.paintWidth) / duration;
    }

    // The row whose last item has moved furthest in from the right edge.
    private int freestRow(BaseDanmaku d, long now, long duration) {
        Integer max = config.maximumLines == null ? null : config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        int count = Math.max(1, (int) (getHeight() / (d.paintHeight + config.margin)));
        if (max != null) count = Math.min(count, max);
        float[] right = new float[count];
        for (Map.Entry<BaseDanmaku, Integer> e : rows.entrySet()) {
            int r = e.getValue();
            if (r < count) right[r] = Math.max(right[r], left(e.getKey(), now, duration) + e.getKey().paintWidth);
        }
        int best = 0;
        for (int r = 1; r < count; r++) if (right[r] < right[best]) best = r;
        return best;
    }
}
