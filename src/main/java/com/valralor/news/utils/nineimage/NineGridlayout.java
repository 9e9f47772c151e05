/*
 * Shows up to nine images as equal squares, each a third of the width less the gaps. setImagesData
 * rebuilds the children from the URLs, onMeasure gives every child that square and the view the
 * height of the rows used, and onLayout places each child by its column and row. Clicks read the
 * listener and the list position at tap time, so either may be set after the images.
 */
package com.valralor.news.utils.nineimage;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

/**
 * Up to nine square images in rows of three (four images in two rows of two). A URL ending in
 * ".long" is a tall image and shows its top. A tap tells the listener the image's index and the
 * list position set with setListPosition.
 */
public class NineGridlayout extends ViewGroup {
    private static final String LONG = ".long";

    public interface NineGridListener {
        void onImageClick(int position, int wholeposition);
    }

    /**
     * Four density-independent pixels converted to pixels, e.g. 12 at density 3; field
     * initialisers run after the ViewGroup constructor, so getResources is ready here.
     */
    private final int gap = (int) (4 * getResources().getDisplayMetrics().density);
    private int listPosition;
    private NineGridListener listener;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setOnImageCountListener(NineGridListener listener) {
        this.listener = listener;
    }

    public void setImagesData(List<String> urls) {
        // Drops the previous images so a recycled row shows only this call's URLs; URLs past the
        // ninth are ignored.
        removeAllViews();
        for (int i = 0; i < urls.size() && i < 9; i++) {
            final int index = i;
            String url = urls.get(i);
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            // A marked URL loses its suffix before loading, and the crop keeps the horizontal
            // centre and the top edge of the picture.
            if (url.endsWith(LONG)) {
                url = url.substring(0, url.length() - LONG.length());
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                image.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
            }
            ImageLoader.getInstance().loadImage(image, url, R.mipmap.fk_iv_default);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onImageClick(index, listPosition);
                }
            });
            addView(image);
        }
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // E.g. width 1080 and gap 12 give a cell of 352; with four images the two columns still
        // use this third-width cell.
        int cell = (width - 2 * gap) / 3;
        // Rounds up: five images in three columns give two rows, so the height is 2 * 352 + 12 =
        // 716; no images give height 0.
        int rows = (getChildCount() + columns() - 1) / columns();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // E.g. index 4 in three columns lands at column 1, row 1, so left = top = 352 + 12 =
            // 364; coordinates are relative to this view.
            int left = (i % columns()) * (child.getMeasuredWidth() + gap);
            int top = (i / columns()) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
