/*
 * Shows a pager of downloaded photos, reusing a supplied page view for each position. URLs
 * containing '.gif' get an animated view, and all other URLs get a zoomable large-image view. Each
 * page downloads its file through Glide with a progress ring, then displays it and keeps a decoded
 * Bitmap in bitmaps, so a long press or saveBitmapAt can save it to the gallery. A tap closes the
 * host: the dialog when one was given, otherwise the Activity. pageViews and photos are indexed
 * together, so both must hold the same count in the same order.
 */
package com.valralor.news.module.photoview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.glid.OkHttpProgressGlideModule;
import com.valralor.news.view.glid.ProgressTarget;
import com.shizhefei.view.largeimage.LargeImageView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Prebuilt page layouts, one per photo position; they are added to and removed from the
     * container but never recreated.
     */
    private List<View> pageViews;
    private ArrayList<FkPhotosBean> photos;
    private Handler mHandler;
    /**
     * When null, a tap finishes the context as an Activity instead of dismissing a dialog.
     */
    Dialog dialog;
    /**
     * When set, long presses go here instead of saving the cached bitmap.
     */
    private OnPhotoLongPressListener longPressListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public PhotoPreviewPagerAdapter(Context c, ArrayList<FkPhotosBean> photos, List<View> pageViews, Dialog dialog) {
        context = c;
        this.photos = photos;
        this.pageViews = pageViews;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // The count comes from photos, so pageViews must be at least this long.
        return photos.size();
    }

    /**
     * Decoded images for saving, one slot per photo; it starts with a single null slot, and a slot
     * stays null until that page's download finishes.
     */
    Bitmap bitmaps[] = {null};

    public View createPage(ViewGroup container, final int position) {
        // 每张图片一个位置，已加载的图片不随新页面丢失
        if (bitmaps.length != photos.size()) {
            bitmaps = new Bitmap[photos.size()];
        }

        String url = photos.get(position).getImage();

        // The progress module's components are registered on the shared Glide instance every time
        // a page is created.
        Glide requestManager = Glide.get(context);
        OkHttpProgressGlideModule gl = new OkHttpProgressGlideModule();
        gl.registerComponents(context, requestManager);
        //显示gif图
        if (url.contains(".gif")) {
            View viewPager = pageViews.get(position);
            final SimpleDraweeView imageView = viewPager.findViewById(R.id.image);
            final RingProgressBar ringProgressBar = viewPager.findViewById(R.id.ringProgressBar);
            ringProgressBar.setVisibility(View.VISIBLE);
            ringProgressBar.setProgress(0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Integer division comes first: a 1080-pixel screen gives 1080/4*3 = 810.
            lp.width = ScreenUtils.getScreenWidth(container.getContext()) / 4 * 3;
            // Height keeps the photo's aspect: h=300 and w=400 give a scale of 0.75, and a height
            // of 607 for a width of 810.
            float scale = (float) photos.get(position).getH() / (float) photos.get(position).getW();
            lp.height = (int) (scale * (float) lp.width);
            imageView.setLayoutParams(lp);
            // The gif page is added before its download starts; the other branch adds its page
            // afterwards.
            container.addView(viewPager);
            Glide.with(context).load(url).downloadOnly(new ProgressTarget<String, File>(url, null) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    ImageLoader.getInstance().loadResource(imageView, R.mipmap.fk_iv_default);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    ringProgressBar.setVisibility(View.VISIBLE);
                    ringProgressBar.setProgress(0);
                }

                @Override
                public void onProgress(long bytesRead, long expectedLength) {
                    int progress = 0;
                    // A negative expected length leaves progress at 0; for example, 512 of 2048
                    // bytes gives 25.
                    if (expectedLength >= 0) {
                        progress = (int) (bytesRead * 100 / expectedLength);
                    }
                    ringProgressBar.setProgress(progress);
                }

                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    ringProgressBar.setVisibility(View.GONE);
                    ringProgressBar.setProgress(100);
                    // The file goes to ImageLoader for display and is decoded separately below
                    // into a full Bitmap for saving.
                    ImageLoader.getInstance().loadFile(imageView, 0, resource.getPath());
                    try {
                        FileInputStream fis = new FileInputStream(resource.getPath());
                        Bitmap img = BitmapFactory.decodeStream(fis);
                        bitmaps[position] = img;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    // Integer.MIN_VALUE is Glide's original-size value, so the file is fetched
                    // without resizing.
                    cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Assumes context is an Activity whenever no dialog was given.
                    if (dialog == null) {
                        ((Activity) context).finish();
                        IntentUtils.afterFinish((Activity) context);// 退出Activity的动画
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) {
                        longPressListener.onLongPress();
                    } else {
                        // Does nothing if this page's bitmap has not been decoded yet.
                        saveBitmap(bitmaps[position]);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        } else {
            View viewPager = pageViews.get(position);
            final LargeImageView imageView = viewPager.findViewById(R.id.imageView);
            final RingProgressBar ringProgressBar = viewPager.findViewById(R.id.ringProgressBar);
            ringProgressBar.setVisibility(View.VISIBLE);
            ringProgressBar.setProgress(0);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog == null) {
                        ((Activity) context).finish();
                        IntentUtils.afterFinish((Activity) context);// 退出Activity的动画
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) {
                        longPressListener.onLongPress();
                    } else {
                        saveBitmap(bitmaps[position]);
                    }
                    return true;
                }
            });
            imageView.setEnabled(true);
            // The hook's a always returns 1 and b always returns 4, whatever bitmap size is passed
            // in.
            imageView.setCriticalScaleValueHook(new LargeImageView.a_2() {
                @Override
                public float a(LargeImageView view, int bitmapWidth, int bitmapHeight, float criticalScaleValue) {
                    // 水平充满
                    return 1;
                }

                @Override
                public float b(LargeImageView view, int bitmapWidth, int bitmapHeight, float maxScale) {
                    return 4;
                }
            });


            Glide.with(context).load(url).downloadOnly(new ProgressTarget<String, File>(url, null) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // On failure the default mipmap is shown and no bitmap is cached, so saving
                    // this page does nothing.
                    imageView.setImage(R.mipmap.fk_iv_default);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    ringProgressBar.setVisibility(View.VISIBLE);
                    ringProgressBar.setProgress(0);
                }

                @Override
                public void onProgress(long bytesRead, long expectedLength) {
                    int progress = 0;
                    if (expectedLength >= 0) {
                        progress = (int) (bytesRead * 100 / expectedLength);
                    }
                    ringProgressBar.setProgress(progress);
                }

                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    ringProgressBar.setVisibility(View.GONE);
                    ringProgressBar.setProgress(100);
                    // The downloaded file is passed to the large-image view directly rather than
                    // through ImageLoader.
                    imageView.setImage(new com.shizhefei.view.largeimage.a.b(resource));
                    try {
                        FileInputStream fis = new FileInputStream(resource.getPath());
                        Bitmap img = BitmapFactory.decodeStream(fis);
                        bitmaps[position] = img;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            });
            container.addView(viewPager);
        }
        // Returns the same view object that was added, which isViewFromObject and destroyItem
        // depend on.
        return pageViews.get(position);
    }

    public void saveBitmapAt(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside bitmaps.
        saveBitmap(bitmaps[position]);
    }

    public void saveBitmap(Bitmap bitmap) {
        // Null means the page's download has not completed or has failed, so nothing is saved and
        // no toast appears.
        if (bitmap != null) {
            saveBitmapToGallery(context, bitmap);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from pageViews, which is the same view instantiateItem returned.
        container.removeView(pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void saveBitmapToGallery(Context context, Bitmap bitmap) {
        // Only one directory level is created, so the external storage root itself must exist.
        File appDir = new File(Environment.getExternalStorageDirectory(), "forknewscache");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //把文件插入到系统图库
        try {
            // insertImage adds its own copy to MediaStore, with the timestamp name as its title; a
            // FileNotFoundException here is only logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
        // The toast is shown whichever of the steps above failed.
        ToastUtils.showToast("保存到相册");
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setLongPressListener(OnPhotoLongPressListener listener) {
        this.longPressListener = listener;
    }

    /**
     * Callback for long presses on any page; it receives no position.
     */
    public interface OnPhotoLongPressListener {
        void onLongPress();
    }
}
