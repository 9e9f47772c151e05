/*
 * Builds and fills the dynamic header in two steps. createHeaderView inflates the layout, caches
 * the two image views and wires the share and comment buttons. bindDynamic then fills in one
 * dynamic's data. updateCommentCount and the two image getters read the same cached view, so
 * createHeaderView must run before any of them.
 */
package com.valralor.news.module.mood.mooddetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.nineimage.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of MoodDetailActivity: one dynamic's theme, time, text and images, its comment count, and
 * its share button (tagged with the dynamic).
 */
public class DynamicViewHelper {

    public interface Callback {
        /** The comment button: what is typed next comments on the dynamic itself. */
        void clearInput();
    }

    private final Activity activity;
    private final View.OnClickListener shareListener;
    private final Callback callback;
    /**
     * Stays null until createHeaderView runs, and the other methods use it without a check.
     */
    private View view;
    private SimpleDraweeView singleImage;
    private NineGridlayout imageGrid;

    public DynamicViewHelper(Activity activity, View.OnClickListener shareListener, Callback callback) {
        this.activity = activity;
        this.shareListener = shareListener;
        this.callback = callback;
    }

    /**
     * The dynamic argument is not read here; the content comes in through bindDynamic.
     */
    public View createHeaderView(DynamicBean dynamic) {
        // Inflated with no parent; the caller decides where the returned view goes.
        view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header, null);
        singleImage = view.findViewById(R.id.image);
        imageGrid = view.findViewById(R.id.iv_ngrid_layout);
        view.findViewById(R.id.hot_article).setVisibility(View.GONE);
        view.findViewById(R.id.rl_share).setOnClickListener(shareListener);
        view.findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.clearInput();
            }
        });
        return view;
    }

    public void bindDynamic(DynamicBean dynamic) {
        DynamicBean.Theme theme = dynamic.getTheme();
        // A dynamic without a theme shows the default head image and an empty name.
        ImageLoader.getInstance().loadImage((SimpleDraweeView) view.findViewById(R.id.head_image), theme == null ? null : theme.getHeadImg(), R.mipmap.user_center_head);
        ((TextView) view.findViewById(R.id.tv_name)).setText(theme == null ? "" : theme.getThemeName());
        ((TextView) view.findViewById(R.id.tv_time)).setText(dynamic.getPublishTimeDura());
        ((TextView) view.findViewById(R.id.tv_content)).setText(dynamic.getContent());
        ((TextView) view.findViewById(R.id.tv_share)).setText(dynamic.getShareCount());
        // The share listener receives this button when it is tapped, so the tag is how that
        // listener can reach the dynamic.
        view.findViewById(R.id.rl_share).setTag(dynamic);
        updateCommentCount(dynamic.getCommentCount());
        List<String> urls = new ArrayList<>();
        // A null info object and a null image list both leave urls empty.
        if (dynamic.getDynamicInfo() != null && dynamic.getDynamicInfo().getImage() != null) {
            for (DynamicImage image : dynamic.getDynamicInfo().getImage()) urls.add(image.getUrl());
        }
        // Zero urls hide both views, one url shows only the single image, and two or more show
        // only the grid. With zero urls, the hidden grid still receives the empty list.
        singleImage.setVisibility(urls.size() == 1 ? View.VISIBLE : View.GONE);
        imageGrid.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        if (urls.size() == 1) {
            ImageLoader.getInstance().loadImage(singleImage, urls.get(0), R.mipmap.fk_iv_default);
        } else {
            imageGrid.setImagesData(urls);
        }
    }

    public void updateCommentCount(int count) {
        ((TextView) view.findViewById(R.id.tv_comment)).setText(String.valueOf(count));
    }

    public View getSingleImageView() {
        return singleImage;
    }

    public ViewGroup getMultiImageLayout() {
        return imageGrid;
    }
}
