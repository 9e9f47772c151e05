/*
 * Single entry point for showing images in SimpleDraweeViews through Fresco: plain urls, resources
 * and local files, with optional placeholder, rounded corners and animation control. The simple
 * overloads just set the view's uri, while the autoPlay and listener overloads build a drawee
 * controller. The listener overload also starts a separate decoded-bitmap fetch, so the caller
 * receives the Bitmap itself. buildConfig supplies the pipeline configuration used to set Fresco
 * up.
 */
package com.valralor.news.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valralor.news.utils.ImageLoadListener;

import java.io.File;

/**
 * The app's one image loader, over Fresco.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImagePipelineConfig buildConfig(Context context) {
        // Downsampling lets the pipeline decode large images at a reduced size, which saves
        // memory.
        return ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build();
    }

    public void loadImage(SimpleDraweeView view, String url) {
        // A null url gives a null uri, which leaves the view on its placeholder; Uri.parse(null)
        // would throw instead.
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    public void loadImage(SimpleDraweeView view, String url, int placeholder) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        // The same drawable is used for failure, so a broken url looks the same as one still
        // loading.
        view.getHierarchy().setFailureImage(placeholder);
        loadImage(view, url);
    }

    public void loadImage(SimpleDraweeView view, String url, int placeholder, boolean autoPlay) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        // setOldController lets Fresco reuse the view's current controller, which matters when
        // list items are recycled.
        view.setController(Fresco.newDraweeControllerBuilder().setUri(url == null ? null : Uri.parse(url))
                .setAutoPlayAnimations(autoPlay).setOldController(view.getController()).build());
    }

    public void loadImage(SimpleDraweeView view, String url, int placeholder, int radius) {
        // The rounding params stay on the hierarchy, so a recycled view keeps these corners on
        // later loads until new ones are set.
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        loadImage(view, url, placeholder);
    }

    public void loadGifImage(SimpleDraweeView view, String url, int placeholder, boolean autoPlay) {
        // Calls the autoPlay overload directly; nothing GIF-specific is set here.
        loadImage(view, url, placeholder, autoPlay);
    }

    public void loadResource(SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res:///" + resId));
    }

    public void loadResource(SimpleDraweeView view, int resId, boolean autoPlay, int radius) {
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        // The resource also serves as its own placeholder while it decodes.
        loadImage(view, "res:///" + resId, resId, autoPlay);
    }

    public void loadFile(SimpleDraweeView view, int placeholder, String path) {
        // A placeholder of 0 keeps whatever placeholder the hierarchy already has.
        if (placeholder != 0) view.getHierarchy().setPlaceholderImage(placeholder);
        view.setImageURI(Uri.fromFile(new File(path)));
    }

    /** Loads url into view and also hands the decoded bitmap to the listener. */
    public void loadImage(final SimpleDraweeView view, final String url, int placeholder, final ImageLoadListener listener) {
        // Only the placeholder is set here, with no failure image, unlike the three-argument
        // overload.
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.setController(Fresco.newDraweeControllerBuilder().setUri(url == null ? null : Uri.parse(url))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        listener.onSubmit(view, url, callerContext);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        listener.onFinalImageSet(view, url, imageInfo, animatable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        listener.onFailure(view, url, throwable);
                    }
                }).build());
        // With no url the drawee shows the placeholder, and no bitmap callback ever comes.
        if (url == null) return;
        // A second request separate from the drawee's, so the listener receives drawee events and
        // bitmap events independently and in no fixed order. UiThreadImmediateExecutorService
        // delivers both bitmap callbacks on the UI thread.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The bitmap belongs to the pipeline and is only valid during this call, so the
                // listener must copy it to keep it.
                listener.onBitmapLoaded(view, bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onBitmapFailed(view, dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
