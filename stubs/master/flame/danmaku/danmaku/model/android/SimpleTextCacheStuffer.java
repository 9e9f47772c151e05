// Stands in for DanmakuFlameMaster's SimpleTextCacheStuffer: draws an item's text in its textColor.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        danmaku.paintWidth = paint.measureText(String.valueOf(danmaku.text));
        danmaku.paintHeight = paint.getFontSpacing();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        drawBackground(danmaku, canvas, left, top);
        paint.setColor(danmaku.textColor);
        drawText(danmaku, String.valueOf(danmaku.text), canvas, left, top - paint.ascent(), paint, fromWorkerThread);
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        canvas.drawText(lineText, left, top, paint);
    }
}
