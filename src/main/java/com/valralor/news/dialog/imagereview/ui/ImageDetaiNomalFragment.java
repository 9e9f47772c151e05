/*
 * Shows one picture in a viewer, choosing between a tiled large-image view for very tall images
 * and a zoomable Fresco view for the rest. onCreate reads the URLs and ratio that newInstance
 * stored, and onCreateView picks the view from the ratio. loadImage downloads the full file with
 * Glide once the fragment is both created and visible, and reports progress on a ring bar. The
 * downloaded file's path is kept so saveImage can copy it into a gallery folder, and
 * ActionCallback tells the host when a load starts and when an image is tapped.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.valralor.news.R;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.utils.AnimHelper;
import com.valralor.news.utils.FileUtils;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.fresco.zoomable.ZoomableDraweeView;
import com.valralor.news.utils.fresco.zoomable.ZoomableTapListener;
import com.valralor.news.view.glid.OkHttpProgressGlideModule;
import com.valralor.news.view.glid.ProgressTarget;
import com.shizhefei.view.largeimage.LargeImageView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageDetaiNomalFragment extends Fragment implements View.OnClickListener {
    /**
     * ready is set in onActivityCreated and cleared when the fragment is hidden, while userVisible
     * mirrors the latest visibility hint; loadImage only proceeds while both are true.
     */
    private boolean ready = false, userVisible = false;
    private ActionCallback callback;
    private String imageUrl, thumbUrl;
    private LargeImageView largeImage;
    private RingProgressBar progressBar;
    /**
     * Path of the downloaded file, set only in onResourceReady; saveImage copies from it, so it
     * stays null until a download has finished.
     */
    private String localPath;
    /**
     * Height per unit of width; 0 or less means the size is unknown.
     */
    private float ratio;
    private ZoomableDraweeView zoomImage;
    private AnimHelper animHelper;

    /**
     * Stores the values in the arguments bundle under the keys that onCreate reads back, so they
     * survive the system recreating the fragment.
     */
    public static ImageDetaiNomalFragment newInstance(String url, String urlthume, float ratio) {
        ImageDetaiNomalFragment fragment = new ImageDetaiNomalFragment();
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
        // Missing arguments fall back to empty URLs and a ratio of 0, and a ratio of 0 later
        // selects the zoomable view.
        imageUrl = args != null ? args.getString("url", "") : "";
        thumbUrl = args != null ? args.getString("urlthume", "") : "";
        ratio = args != null ? args.getFloat("ratio") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        animHelper = new AnimHelper();
        View root = LayoutInflater.from(this.eg()).inflate(R.layout.image_detail_fragment, container, false);
        largeImage = (LargeImageView) root.findViewById(R.id.image);
        progressBar = (RingProgressBar) root.findViewById(R.id.ringProgressBar);
        zoomImage = (ZoomableDraweeView) root.findViewById(R.id.sdimage);
        int imageHeight = 0;
        // Expected height when the image fills the screen width; a 1080-pixel screen with ratio
        // 2.0 gives 2160, above 1920, so the large view is used, while ratio 1.5 gives 1620 and
        // the zoomable view. This branch needs a non-null container.
        if (ratio > 0) {
            imageHeight = (int) (ScreenUtils.getScreenWidth(container.getContext()) * ratio);
        }
        if (imageHeight > 1920) {
            //显示大图版
            largeImage.setVisibility(View.VISIBLE);
            zoomImage.setVisibility(View.GONE);
            largeImage.setEnabled(true);
            // Both hook methods ignore their inputs and return the fixed values 1 and 4.
            largeImage.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
                @Override
                public float a(LargeImageView view, int width, int windowWidth, float defaultCriticalValue) {
                    return 1f;
                }

                @Override
                public float b(LargeImageView view, int width, int windowWidth, float defaultCriticalValue) {
                    return 4f;
                }
            });
            // Tapping the image asks the host to cancel; nothing happens if no callback has been
            // set.
            largeImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (callback != null) {
                        callback.cancel();
                    }
                }
            });

        } else {
            //显示普通版
            zoomImage.setVisibility(View.VISIBLE);
            largeImage.setVisibility(View.GONE);
            zoomImage.setAllowTouchInterceptionWhileZoomed(true);
            zoomImage.setIsLongpressEnabled(true);
            zoomImage.setTapListener(new ZoomableTapListener(zoomImage));
            // The zoomable view gets its picture straight from Fresco, using the thumbnail URL and
            // the default placeholder; for this view the Glide download only supplies localPath.
            com.valralor.news.utils.fresco.FrescoLoader.getInstance().displayWithThumb(zoomImage, imageUrl, R.mipmap.fk_iv_default, thumbUrl);
            zoomImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (callback != null) {
                        callback.cancel();
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting ready before loadImage lets a visible hint that arrived earlier, before the
        // views existed, start the download now.
        ready = true;
        loadImage();
        android.support.v4.app.b.j(this.eg());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Whichever comes last, onActivityCreated or a visible hint, starts the load. Hiding
        // clears ready, so a later visible hint returns early in loadImage unless
        // onActivityCreated runs again.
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
        // The host gets reset before each download begins.
        if (callback != null) {
            callback.reset();
        }
        final Glide glide = Glide.get(this.eg());
        // The components of OkHttpProgressGlideModule are registered on the shared Glide instance
        // on every call, before the request is built.
        OkHttpProgressGlideModule glideModule = new OkHttpProgressGlideModule();
        glideModule.registerComponents(this.eg(), glide);
        // downloadOnly hands back the cached file rather than a decoded image, which suits both
        // LargeImageView and saveImage because they work from a file.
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
                    // Percentage by integer division: 512 of 2048 bytes gives 25, and a zero or
                    // unknown total shows 0 instead of dividing by zero.
                    int progress = total > 0 ? (int) ((loaded * 100) / total) : 0;
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File>
                    glideAnimation) {
                // The file goes to the large view only when that view was chosen, because the
                // zoomable view already loads through Fresco.
                if (largeImage != null && largeImage.getVisibility() == View.VISIBLE) {
                    largeImage.setImage(new com.shizhefei.view.largeimage.a.b(resource));
                }
                // Recorded in both modes so that saveImage works whichever view is shown.
                localPath = resource.getPath();
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(100);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returns before zoomImage is touched, since onDestroy leaves zoomImage set.
                if (largeImage == null) {
                    return;
                }
                // The large view shows the default picture, while the zoomable view falls back to
                // the thumbnail URL with the same placeholder.
                if (largeImage.getVisibility() == View.VISIBLE) {
                    largeImage.setImage(R.mipmap.fk_iv_default);
                } else if (zoomImage.getVisibility() == View.VISIBLE) {
                    com.valralor.news.utils.fresco.FrescoLoader.getInstance().display(zoomImage, thumbUrl, R.mipmap.fk_iv_default);
                }
            }



        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Read at each load and each tap, so the callback can be set or replaced at any time; reset
     * only reaches it if it is set before loadImage runs.
     */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These fields are cleared so late Glide callbacks skip the progress bar and the large
        // image view.
        largeImage = null;
        progressBar = null;
    }

    /**
     * Copies the downloaded file into a forknewscache folder under external storage, named by the
     * current time in milliseconds. It then adds the file to the media store and asks the scanner
     * to index it.
     */
    public void saveImage() {
        File baseDir = Environment.getExternalStorageDirectory();
        String dirName = "forknewscache";

        File imageDir = new File(baseDir, dirName);
        if (!imageDir.exists()) {
            // mkdir creates only this one level, and its return value is ignored.
            imageDir.mkdir();
        }

        // The extension is taken from the text after the last dot in the URL's last path segment;
        // a segment with no dot yields no extension.
        String segment = Uri.parse(imageUrl).getLastPathSegment();
        // For example, a URL ending in /Photo.JPG gives jpg, so the name becomes the millisecond
        // time followed by .jpg.
        String type = segment != null && segment.lastIndexOf(".") >= 0 ? segment.substring(segment.lastIndexOf(".") + 1).toLowerCase() : "";
        String name = System.currentTimeMillis() + (type.isEmpty() ? "" : "." + type);

        File imageFile = new File(imageDir, name);
        // When copyFile reports false, a failure toast is shown and the gallery steps are skipped.
        if (!FileUtils.copyFile(localPath, imageFile.getAbsolutePath())) {
            ToastUtils.showToast("保存失败");
        } else {
            try {
                // A FileNotFoundException here is only logged; the scan broadcast and the success
                // message still follow.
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
     * Host hooks: reset is sent before each download starts, and cancel when either image view is
     * tapped.
     */
    public interface ActionCallback {
        void reset();

        void cancel();
    }
}
