/*
 * Pages through a fixed array of drawable resource ids, creating a fresh image view for each page
 * and removing it when the pager drops that page.
 */
package com.valralor.news.module.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.utils.image.ImageLoader;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private int[] imageResIds;
    private View.OnClickListener clickListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public PhotoPagerAdapter(Context c, int[] imageResIds, View.OnClickListener clickListener) {
        context = c;
        this.imageResIds = imageResIds;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    public View createPageView(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        // Tags each view with its position, since all pages share one click listener.
        imageView.setTag(R.id.lunbo_postion, position);
        ImageLoader.getInstance().loadResource(imageView, imageResIds[position]);
        if (clickListener != null) {
            imageView.setOnClickListener(clickListener);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
