/*
 * Changes how each barrage is measured and painted by overriding three hooks. size widens the item
 * to make room for an avatar slot, drawBehind paints the pill and the avatar dot, and drawContent
 * colours the text and moves it right. All three read the item's bFl map. An item without a map
 * still gets the pill and the extra width, but no avatar dot, and keeps its own text and colour.
 */
package com.valralor.news.module.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.model.android.b;
import master.flame.danmaku.danmaku.model.d;

/**
 * Draws a barrage from its map (bFl): a round avatar mark ("avatar": 100 is the user's own, 0-7 a
 * default one), then the "content" text on a dark pill, in the colour "color" names (1-8 = the
 * colour buttons, other values are RGB).
 */
public class BarrageCacheStuffer extends b {
    private static final int[] COLORS = {0xffffffff, 0xffff4d4d, 0xffff9d2e, 0xffffe03d, 0xff5fd35f, 0xff3dd0ff, 0xff5b8cff, 0xffc46bff};
    private static final int OWN_AVATAR = 100;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;

    public BarrageCacheStuffer(Context context) {
        // 8 dp in pixels, for example 16 px at density 2.
        padding = 8 * context.getResources().getDisplayMetrics().density;
        // Black at alpha 0x66, so the video still shows through the pill.
        background.setColor(0x66000000);
    }

    /** One of the default avatars for a barrage of someone else (the user's own is 100). */
    public static int randomAvatar() {
        // nextInt(8) gives 0 to 7, so a random mark never equals OWN_AVATAR.
        return new Random().nextInt(COLORS.length);
    }

    @Override
    public void size(d danmaku, TextPaint paint) {
        // String.valueOf turns a map without "content" into the text "null".
        if (danmaku.bFl instanceof Map) danmaku.content = String.valueOf(((Map) danmaku.bFl).get("content"));
        super.size(danmaku, paint);
        // Adds a square slot as wide as the item is tall, plus padding on both sides: height 40
        // and padding 16 add 72.
        danmaku.width += 2 * padding + danmaku.height;
    }

    @Override
    public void drawBehind(d danmaku, Canvas canvas, float left, float top) {
        // A corner radius of half the height gives fully round ends.
        float r = danmaku.height / 2;
        canvas.drawRoundRect(new RectF(left, top, left + danmaku.width, top + danmaku.height), r, r, background);
        Object avatar = danmaku.bFl instanceof Map ? ((Map) danmaku.bFl).get("avatar") : null;
        if (avatar instanceof Integer) {
            int a = (Integer) avatar;
            // Anything but 100 is folded into the palette: 9 gives index 1, 0xffff4d4d, and -3
            // gives index 3.
            avatarPaint.setColor(a == OWN_AVATAR ? 0xffff66cc : COLORS[Math.abs(a) % COLORS.length]);
            canvas.drawCircle(left + r, top + r, r * 0.8f, avatarPaint);
        }
    }

    @Override
    public void drawContent(d danmaku, Canvas canvas, float left, float baseline, TextPaint paint) {
        Object color = danmaku.bFl instanceof Map ? ((Map) danmaku.bFl).get("color") : null;
        if (color instanceof Integer) {
            int c = (Integer) color;
            // 1 to 8 pick a palette entry (3 gives 0xffff9d2e); any other value gets full alpha
            // added, so 0x3dd0ff becomes 0xff3dd0ff and a missing colour of 0 becomes black.
            paint.setColor(c >= 1 && c <= COLORS.length ? COLORS[c - 1] : 0xff000000 | c);
        }
        // Starts the text past the avatar slot, so it lines up with the width added in size.
        super.drawContent(danmaku, canvas, left + padding + danmaku.height, baseline, paint);
    }
}
