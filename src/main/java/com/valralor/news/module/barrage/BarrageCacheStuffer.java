package com.valralor.news.module.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;

/**
 * Draws a barrage from its map (obj): a round avatar mark ("avatar": 100 is the user's own, 0-7 a
 * default one), then the "content" text on a dark pill, in the colour "color" names (1-8 = the
 * colour buttons, other values are RGB).
 */
public class BarrageCacheStuffer extends SimpleTextCacheStuffer {
    private static final int[] COLORS = {0xffffffff, 0xffff4d4d, 0xffff9d2e, 0xffffe03d, 0xff5fd35f, 0xff3dd0ff, 0xff5b8cff, 0xffc46bff};
    private static final int OWN_AVATAR = 100;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;

    public BarrageCacheStuffer(Context context) {
        padding = 8 * context.getResources().getDisplayMetrics().density;
        background.setColor(0x66000000);
    }

    /** One of the default avatars for a barrage of someone else (the user's own is 100). */
    public static int randomAvatar() {
        return new Random().nextInt(COLORS.length);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.obj instanceof Map) danmaku.text = String.valueOf(((Map) danmaku.obj).get("content"));
        super.measure(danmaku, paint, fromWorkerThread);
        danmaku.paintWidth += 2 * padding + danmaku.paintHeight;
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        float r = danmaku.paintHeight / 2;
        canvas.drawRoundRect(new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight), r, r, background);
        Object avatar = danmaku.obj instanceof Map ? ((Map) danmaku.obj).get("avatar") : null;
        if (avatar instanceof Integer) {
            int a = (Integer) avatar;
            avatarPaint.setColor(a == OWN_AVATAR ? 0xffff66cc : COLORS[Math.abs(a) % COLORS.length]);
            canvas.drawCircle(left + r, top + r, r * 0.8f, avatarPaint);
        }
    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        Object color = danmaku.obj instanceof Map ? ((Map) danmaku.obj).get("color") : null;
        if (color instanceof Integer) {
            int c = (Integer) color;
            paint.setColor(c >= 1 && c <= COLORS.length ? COLORS[c - 1] : 0xff000000 | c);
        }
        super.drawText(danmaku, lineText, canvas, left + padding + danmaku.paintHeight, top, paint, fromWorkerThread);
    }
}
