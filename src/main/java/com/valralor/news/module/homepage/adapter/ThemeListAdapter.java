/*
 * Binds theme entries as an image tile with a name, and opens the chosen theme in
 * Fn_NomalActivity. Position 0 is a fixed "all" tile: it loads a bundled image and opens page type
 * 17. Every other position loads the theme's banner and opens page type 18 with its id. One
 * adapter-wide timestamp drops taps that come within a second of an accepted one.
 */
package com.valralor.news.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.IntentUtils;

import java.util.List;

public class ThemeListAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private long lastClickTime = 0;

    public ThemeListAdapter(Context aContext) {
        mContext = aContext;

    }

    @Override
    public int getLayoutId() {
        return R.layout.subject_recommend_item;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final int position, List list) {

        SimpleDraweeView image = viewHolder.getView(R.id.image);
        TextView name = viewHolder.getView(R.id.tv_name);
        final ThemeBean themeBean = (ThemeBean) list.get(position);
        name.setText(themeBean.getName());
        // The item at position 0 still supplies its name; only the image is replaced by the local
        // resource.
        if (position == 0) {
            ImageLoader.getInstance().loadResource(image, R.mipmap.fk_iv_theme_all);
        } else {
            ImageLoader.getInstance().loadImage(image, themeBean.getBannerImg(), R.mipmap.fk_iv_theme_default);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap at 1500 ms after an accepted tap at 1000 is dropped, while one at 2000 is
                // accepted.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                if (position == 0) {
                    IntentUtils.putPageType(intent, 17);
                } else {
                    IntentUtils.putPageType(intent, 18);
                    IntentUtils.putThemeId(intent, themeBean.getId() + "");

                }
                mContext.startActivity(intent);
                // The cast requires the adapter's context to be an Activity.
                IntentUtils.afterStart((Activity) mContext);
            }
        });

    }
}
