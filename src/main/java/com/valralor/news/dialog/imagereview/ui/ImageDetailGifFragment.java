/*
 * Shows one image, such as a GIF, in two views. The thumbnail appears at once while Glide
 * downloads the full file, and once the file arrives it is displayed from disk in the second view
 * while the thumbnail fades out. Both views are sized from the screen width and the
 * height-to-width ratio passed to newInstance. Loading waits until the fragment is both created
 * and visible, progress appears on a ring bar, and the downloaded path is kept so saveImage can
 * copy it into a gallery folder.
 */
package com.valralor.news.dialog.imagereview.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.utils.AnimHelper;
import com.valralor.news.utils.FileUtils;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.view.glid.OkHttpProgressGlideModule;
import com.valralor.news.view.glid.ProgressTarget;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageDetailGifFragment extends Fragment implements View.OnClickListener {
    /**
     * loadImage proceeds only while both flags are true; ready is set in onActivityCreated and
     * cleared when the fragment is hidden.
     */
    private boolean ready = false, userVisible = false;
    private ActionCallback callback;
    private String imageUrl, thumbUrl;
    /**
     * gifImage shows the downloaded file and sdImage the thumbnail, and both are given the same
     * size.
     */
    private SimpleDraweeView gifImage, sdImage;
    private RingProgressBar progressBar;
    /**
     * Set only after a successful download; saveImage copies from it.
     */
    private String localPath;
    private float ratio;
    private AnimHelper animHelper;

    /**
     * The values go into the arguments bundle, so they survive the fragment being recreated.
     */
    public static ImageDetailGifFragment newInstance(String url, String urlthume, float ratio) {
        ImageDetailGifFragment fragment = new ImageDetailGifFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("urlthume", urlthume);
        args.putFloat("ratio", ratio);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments leave empty URLs and a ratio of 0, which skips the resizing in
        // onCreateView.
        imageUrl = args != null ? args.getString("url", "") : "";
        thumbUrl = args != null ? args.getString("urlthume", "") : "";
        ratio = args != null ? args.getFloat("ratio") : 0;
        animHelper = new AnimHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.image_detail_gif_fragment, container, false);
        gifImage = (SimpleDraweeView) root.findViewById(R.id.gifimage);
        progressBar = (RingProgressBar) root.findViewById(R.id.ringProgressBar);
        sdImage = (SimpleDraweeView) root.findViewById(R.id.sdimage);
        int imageHeight = 0;
        if (ratio > 0) {
            // Width is three quarters of the screen, with the integer division done first: a
            // 1080-pixel screen gives 270 * 3 = 810, and ratio 1.5 then gives a height of 1215.
            int imageWidth = (int) (ScreenUtils.getScreenWidth(container.getContext()) / 4 * 3);
            imageHeight = (int) (ratio * imageWidth);

            // The cast needs both views to sit in a RelativeLayout; any other parent type would
            // throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifImage.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            gifImage.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) sdImage.getLayoutParams();
            layoutParams2.width = layoutParams.width;
            layoutParams2.height = layoutParams.height;
            sdImage.setLayoutParams(layoutParams2);
        }
        // The thumbnail is shown right away, whatever the ratio, so something is visible while the
        // full file downloads.
        com.valralor.news.utils.fresco.FrescoLoader.getInstance().display(sdImage, thumbUrl, R.mipmap.fk_iv_default);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting ready first lets an earlier visible hint trigger the download now that the views
        // exist.
        ready = true;
        loadImage();
        android.support.v4.app.b.j(this.eg());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Whichever comes last starts the load; hiding clears ready, so becoming visible again
        // does not reload on its own.
        if (userVisible) {
            loadImage();
        } else {
            ready = false;
        }
    }

    private void loadImage() {
        if (!userVisible || !ready) {
            return;
        }
        if (callback != null) {
            callback.reset();
        }
        final Glide glide = Glide.get(this.eg());
        OkHttpProgressGlideModule glideModule = new OkHttpProgressGlideModule();
        glideModule.registerComponents(this.eg(), glide);
        // downloadOnly yields the cached file, which Fresco then displays from its local path.
        Glide.with(this.eg()).load(imageUrl).downloadOnly(new ProgressTarget<String, File>(imageUrl, null) {
            @Override
            public void P(Drawable errorDrawable) {
                super.P(errorDrawable);
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // load at the original size
                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }

            @Override
            public void onProgress(long loaded, long total) {
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Integer percentage: 300 of 1200 bytes gives 25, and a zero total gives 0.
                    int progress = total > 0 ? (int) ((loaded * 100) / total) : 0;
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File>
                    glideAnimation) {
                // Returning here keeps sdImage and animHelper untouched, because onDestroy does
                // not clear them.
                if (gifImage == null) {
                    return;
                }
                // The full view is made visible and loaded from the file, and the thumbnail view
                // is faded out with a duration argument of 1000.
                gifImage.setVisibility(View.VISIBLE);
                com.valralor.news.utils.fresco.FrescoLoader.getInstance().displayLocalFile(gifImage, 0, resource.getPath());
                animHelper.fadeOut(sdImage, 1000);
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                localPath = resource.getPath();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (gifImage == null) {
                    return;
                }
                // On failure the full view shows the default picture and the thumbnail view is
                // made visible again.
                com.valralor.news.utils.fresco.FrescoLoader.getInstance().displayResource(gifImage, R.mipmap.fk_iv_default);
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                sdImage.setVisibility(View.VISIBLE);
            }

        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * This callback is only ever sent reset; nothing is sent when the image is tapped.
     */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Late Glide callbacks check progressBar and gifImage for null.
        gifImage = null;
        progressBar = null;
    }

    /**
     * Copies the downloaded file into a forknewscache folder under external storage, named by the
     * millisecond time. It then adds the file to the media store and broadcasts a scan request.
     */
    public void saveImage() {
        File baseDir = Environment.getExternalStorageDirectory();
        String dirName = "forknewscache";

        File imageDir = new File(baseDir, dirName);
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }

        // The file type comes from the text after the last dot of the URL path's final segment,
        // else gif.
        String segment = Uri.parse(imageUrl).getLastPathSegment();
        String type = segment != null && segment.lastIndexOf(".") >= 0
                ? segment.substring(segment.lastIndexOf(".") + 1).toLowerCase() : "gif";
        // For example, anim.GIF gives the millisecond time followed by .gif, and so does a final
        // segment with no dot.
        String name = System.currentTimeMillis() + "." + type;

        File imageFile = new File(imageDir, name);
        // A false result from copyFile shows the failure toast and skips the gallery steps.
        if (!FileUtils.copyFile(localPath, imageFile.getAbsolutePath())) {
            ToastUtils.showToast("保存失败");
        } else {
            try {
                // This exception is only logged; the scan broadcast and the success message still
                // follow.
                MediaStore.Images.Media.insertImage(MyApplication.getContext().getContentResolver(), imageFile.getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 通知图库更新
            MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
            ToastUtils.showMessage("保存到相册", false);
        }

    }


    /**
     * Host hook called before each download starts.
     */
    public interface ActionCallback {
        void reset();
    }
}
