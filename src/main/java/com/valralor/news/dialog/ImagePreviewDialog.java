/*
 * Full-screen pager dialog for a news item's photos. The caller sets the photo list and starting
 * index, and each show builds one page view per photo, a new PhotoPreviewPagerAdapter, and a page
 * listener that keeps the index and the "n/total" counter current. A long press reported by the
 * adapter slides in the save/cancel bar. Tapping save stores the bitmap at the current index
 * through the adapter, and any tap on the bar hides it again. The static isPhotoDialogOpen flag is
 * raised on construction and lowered on dismiss.
 */
package com.valralor.news.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.module.photoview.PhotoPreviewPagerAdapter;
import com.valralor.news.view.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewDialog extends Dialog implements View.OnClickListener, PhotoPreviewPagerAdapter.OnPhotoLongPressListener {

    private RelativeLayout picShowLayout;

    /**
     * 本新闻的所有图片
     */
    private ArrayList<FkPhotosBean> photos;

    /**
     * 显示"5/14"格式的文字
     */
    private TextView contentPicNumber;

    private ViewPager vp;

    private List<View> pageViews;

    Context mContext;

    protected SkinHelper imageLoader;

    private int index = 0;

    private PhotoPreviewPagerAdapter pagerAdapter;

    private LinearLayout ll_all;

    private TextView tv_cancel;

    /**
     * 保存图片
     */
    private TextView saveText;

    private FrameLayout frameLayout;

    /**
     * The context must be an Activity, because its window manager supplies the display width.
     */
    public ImagePreviewDialog(Context context) {
        super(context, R.style.fk_nomal_dialog);
        mContext = context;
        setContentView(R.layout.fk_fm_pic_dialog);
        isPhotoDialogOpen = true;
        initViews();
        imageLoader = SkinHelper.getInstance(mContext);
        pageViews = new ArrayList<View>();
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    public void initViews() {
        picShowLayout = (RelativeLayout) findViewById(R.id.gyb_picshow_layout);//布局
        contentPicNumber = (TextView) findViewById(R.id.content_pic_number);
        vp = (ViewPager) findViewById(R.id.vp);//viewpager
        frameLayout = (FrameLayout) findViewById(R.id.fl_layout);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);//保存和取消的布局
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);//取消
        saveText = (TextView) findViewById(R.id.tv_save);//保存

        ll_all.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        saveText.setOnClickListener(this);
        findViewById(R.id.content_pic_back).setOnClickListener(this);//返回键
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Saving needs the adapter created in show, and uses index as updated by the page
            // listener.
            case R.id.tv_save:
                pagerAdapter.saveBitmapAt(index);
                // 保存后继续隐藏底部布局
            case R.id.ll_all:
            case R.id.tv_cancel:
                ll_all.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
                ll_all.startAnimation(anim);
                break;
            case R.id.content_pic_back://返回键
                this.dismiss();
                break;

        }

    }

    @Override
    public void show() {
        super.show();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // A missing list becomes empty, which gives a pager with no pages and no counter.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Pages are rebuilt on every show, so photos or an index changed through the setters
        // between shows take effect here.
        pageViews.clear();
        for (int i = 0; i < photos.size(); i++) {
            View view;
            // Images whose address contains ".gif" get the layout2 page view; all others get
            // layout1.
            if (photos.get(i).getImage().contains(".gif")) {
                view = View.inflate(mContext, R.layout.layout2, null);
            } else {
                view = View.inflate(mContext, R.layout.layout1, null);
            }
            pageViews.add(view);
        }

        //设置ViewPager
        pagerAdapter = new PhotoPreviewPagerAdapter(mContext, photos, pageViews, this);
        vp.setAdapter(pagerAdapter);

        pagerAdapter.setLongPressListener(this);
        vp.setCurrentItem(index);
        // The counter is written only when there are at least two photos; with index 4 of 14 it
        // reads "5/14".
        if (1 < photos.size()) {//设置索引
            contentPicNumber.setText((index + 1) + "/" + photos.size());
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                contentPicNumber.setText((pageIndex + 1) + "/" + photos.size());
                // Keeping index in step is what makes the save button store the page currently on
                // screen.
                index = pageIndex;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss so that code reading the static flag sees the dialog as
        // closed.
        isPhotoDialogOpen = false;
    }

    public void setPhotos(ArrayList<FkPhotosBean> photos) {
        this.photos = photos;
    }

    /**
     * 当前显示的是第几张新闻图片
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;

    }


    /**
     * Shared by all instances, so it reflects only the latest constructor or dismiss call among
     * them.
     */
    public static boolean isPhotoDialogOpen;


    @Override
    public void onLongPress() {
        ll_all.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
        ll_all.startAnimation(anim);

    }
}
