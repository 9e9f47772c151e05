package com.valralor.news.utils.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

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
        return ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build();
    }

    public void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    public void loadImage(SimpleDraweeView view, String url, int placeholder) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.getHierarchy().setFailureImage(placeholder);
        loadImage(view, url);
    }

    public void loadImage(SimpleDraweeView view, String url, int placeholder, boolean autoPlay) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.setController(Fresco.newDraweeControllerBuilder().setUri(url == null ? null : Uri.parse(url))
                .setAutoPlayAnimations(autoPlay).setOldController(view.getController()).build());
    }

    public void loadImage(SimpleDraweeView view, String url, int placeholder, int radius) {
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        loadImage(view, url, placeholder);
    }

    public void loadGifImage(SimpleDraweeView view, String url, int placeholder, boolean autoPlay) {
        loadImage(view, url, placeholder, autoPlay);
    }

    public void loadResource(SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res:///" + resId));
    }

    public void loadResource(SimpleDraweeView view, int resId, boolean autoPlay, int radius) {
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        loadImage(view, "res:///" + resId, resId, autoPlay);
    }

    public void loadFile(SimpleDraweeView view, int placeholder, String path) {
        if (placeholder != 0) view.getHierarchy().setPlaceholderImage(placeholder);
        view.setImageURI(Uri.fromFile(new File(path)));
    }
}
