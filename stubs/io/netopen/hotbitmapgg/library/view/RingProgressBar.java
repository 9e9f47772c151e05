// Stands in for hotbitmapgg's RingProgressBar: a ring filling clockwise with the progress (0-100) and its percentage.
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RingProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes are not read, so colours, ring width and text size are fixed; the library takes
     * these and a max from style attributes.
     */
    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 3.6f * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
