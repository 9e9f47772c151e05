/*
 * Registers itself for its model's URL when built and unregisters when the load succeeds, fails or
 * is cleared, so only loads still running get progress. It must be built before the download
 * starts, since bytes read with no registered target go uncounted. onProgress does nothing here
 * and runs on the main thread.
 */
package com.valralor.news.view.glid;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide target for the download of model (a URL) that also hears its progress, once
 * OkHttpProgressGlideModule is registered. The callers pass no target to wrap.
 */
public class ProgressTarget<T, Z> extends BaseTarget<Z> {
    private final String url;

    public ProgressTarget(T model, Target<Z> target) {
        url = String.valueOf(model);
        OkHttpProgressGlideModule.expect(url, this);
    }

    /** Bytes read so far of expectedLength (-1 if unknown). */
    public void onProgress(long bytesRead, long expectedLength) {
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        OkHttpProgressGlideModule.forget(url);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        OkHttpProgressGlideModule.forget(url);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        OkHttpProgressGlideModule.forget(url);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Asks for the original size, so Glide loads without waiting for a view to be measured.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }
}
