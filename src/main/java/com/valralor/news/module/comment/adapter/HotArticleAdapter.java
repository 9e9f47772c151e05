/*
 * Binds rows that show a DynamicBean's thumbnail, its content text and its theme's name; it holds
 * no state and sets no click handlers.
 */
package com.valralor.news.module.comment.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

public class HotArticleAdapter extends BaseRecyclerAdapter {

    public HotArticleAdapter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_detail_hot_article_template;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List data) {
        SimpleDraweeView hot_article_img = (SimpleDraweeView) holder.getView(R.id.aiticle_img);
        TextView hot_article_title = (TextView) holder.getView(R.id.article_title);
        TextView hot_article_dynamic = (TextView) holder.getView(R.id.article_dynamic);
        // Every list entry must be a non-null DynamicBean, because the raw List is cast without
        // any check.
        DynamicBean dynamicBean = (DynamicBean) data.get(position);

        // The thumbnail is loaded again on every bind from getThumbnail().
        ImageLoader.getInstance().loadImage(hot_article_img,dynamicBean.getThumbnail());

        // The title and theme are set when they are non-empty and cleared otherwise, so
        // recycled rows do not keep an earlier item's text. getTheme() must not be null.
        if (!TextUtils.isEmpty(dynamicBean.getContent())) {
            hot_article_title.setText(dynamicBean.getContent());
        } else {
            hot_article_title.setText("");
        }
        if (!TextUtils.isEmpty(dynamicBean.getTheme().getThemeName())){
            hot_article_dynamic.setText(dynamicBean.getTheme().getThemeName());
        } else {
            hot_article_dynamic.setText("");
        }
    }
}
