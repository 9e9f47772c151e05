// Stands in for DanmakuFlameMaster's model.android.b (its cache stuffer): sizes and draws one item's text; a_2 hears items come and go.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.d;

public class b {
    public void size(d item, TextPaint paint) {
        item.width = paint.measureText(String.valueOf(item.content));
        item.height = paint.getFontSpacing();
    }

    public void draw(d item, Canvas canvas, float left, float top, TextPaint paint) {
        drawBehind(item, canvas, left, top);
        paint.setColor(item.textColor);
        drawContent(item, canvas, left, top - paint.ascent(), paint);
    }

    public void drawBehind(d item, Canvas canvas, float left, float top) {
    }

    public void drawContent(d item, Canvas canvas, float left, float baseline, TextPaint paint) {
        canvas.drawText(String.valueOf(item.content), left, baseline, paint);
    }

    public interface a_2 {
        // The item is about to be drawn for the first time.
        void a(d danmaku, boolean fromWorkerThread);

        // The item has left the screen.
        void a(d danmaku);
    }
}
