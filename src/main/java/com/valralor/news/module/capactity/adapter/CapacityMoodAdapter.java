/*
 * Binds one mood per row. The row shows either its front or its back, depending on the mood's
 * isBack flag. Every bind attaches the same click listener to both sides. The front also carries
 * the row's position as a tag, so the listener can tell which mood was tapped.
 */
package com.valralor.news.module.capactity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.mood.MoodBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

/**
 * One mood card: the front (icon and name) or, for the picked mood, the back (its description).
 * Taps on either side go to the listener; the front carries its position under listview_tp_first_index.
 */
public class CapacityMoodAdapter extends BaseRecyclerAdapter {
    private final View.OnClickListener listener;

    public CapacityMoodAdapter(Context context, View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.capacity_mood_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List beans) {
        MoodBean mood = (MoodBean) beans.get(position);
        View front = holder.getView(R.id.rl_front);
        View back = holder.getView(R.id.rl_back);
        // Both sides are set on every bind, because a reused row may still show the other side.
        front.setVisibility(mood.isBack() ? View.GONE : View.VISIBLE);
        back.setVisibility(mood.isBack() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().loadImage((SimpleDraweeView) holder.getView(R.id.image), mood.getIcon2x());
        ((TextView) holder.getView(R.id.name)).setText(mood.getName());
        ((TextView) back).setText(mood.getDescription());
        // Only the front carries the position; a tap on the back arrives without it.
        front.setTag(R.id.listview_tp_first_index, position);
        front.setOnClickListener(listener);
        back.setOnClickListener(listener);
    }
}
