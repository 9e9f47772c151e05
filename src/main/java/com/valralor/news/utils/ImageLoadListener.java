/*
 * Callback set for ImageLoader's listener overload. The first three methods mirror the drawee
 * controller's submit, failure and final-image events; the last two report a separate
 * decoded-bitmap fetch, each with the view it was for.
 */
package com.valralor.news.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Callbacks of ImageLoader.loadImage(view, url, placeholder, listener): the drawee's steps and the decoded bitmap.
 */
public interface ImageLoadListener {
    void onSubmit(ImageView view, String url, Object object);

    void onFailure(ImageView view, String url, Throwable throwable);

    void onFinalImageSet(ImageView view, String url, ImageInfo imageInfo, Animatable animatable);

    /**
     * Never called when the url is null, because no bitmap fetch is started then.
     */
    void onBitmapLoaded(ImageView view, Bitmap loadedImage);

    void onBitmapFailed(ImageView view, Throwable throwable);
}
