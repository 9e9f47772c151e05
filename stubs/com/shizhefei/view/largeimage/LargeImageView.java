// Stands in for shizhefei's LargeImageView (with its scale hook a_2): a long image filling the width, dragged up and down, tap/long-press as clicks.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.a.b;

public class LargeImageView extends ImageView {
    private a_2 hook;
    private float offsetY;
    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return performClick();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            offsetY += dy;
            layoutImage();
            return true;
        }
    });

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCriticalScaleValueHook(a_2 hook) {
        this.hook = hook;
        layoutImage();
    }

    /**
     * Decodes the whole file into one bitmap, halving the sample size until it is at most 2048
     * wide and 8192 high, so very large images lose detail; the shizhefei view instead decodes
     * only the visible part in blocks and keeps full detail when zoomed in.
     */
    public void setImage(b file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.path, opts);
        // Halve until it fits a texture.
        int sample = 1;
        while (opts.outWidth / sample > 2048 || opts.outHeight / sample > 8192) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.path, opts);
        offsetY = 0;
        setImageBitmap(bitmap);
        layoutImage();
    }

    public void setImage(int drawableResId) {
        offsetY = 0;
        setImageResource(drawableResId);
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || isClickable();
    }

    // Scale 1 fills the width (the hook's min scale multiplies it); the image scrolls within its height.
    private void layoutImage() {
        if (getDrawable() == null || getWidth() == 0) return;
        int w = getDrawable().getIntrinsicWidth(), h = getDrawable().getIntrinsicHeight();
        float scale = (float) getWidth() / w * (hook == null ? 1f : hook.a(this, w, h, 1f));
        float overflow = Math.max(0, h * scale - getHeight());
        offsetY = Math.max(0, Math.min(offsetY, overflow));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2, overflow > 0 ? -offsetY : (getHeight() - h * scale) / 2);
        setImageMatrix(matrix);
    }

    // a: the least scale (times the width-filling one); b: the most (no zoom here, so unused).
    public interface a_2 {
        float a(LargeImageView view, int imageWidth, int imageHeight, float suggestMinScale);

        float b(LargeImageView view, int imageWidth, int imageHeight, float suggestMaxScale);
    }
}
