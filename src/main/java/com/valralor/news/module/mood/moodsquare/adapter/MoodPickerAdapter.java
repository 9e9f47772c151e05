/*
 * Binds each MoodDynamicBean to a cell that shows its icon2x image. A tap anywhere on the cell is
 * forwarded to MoodPickListener together with that bean.
 */
package com.valralor.news.module.mood.moodsquare.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.mood.MoodDynamicBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

/**
 * One mood of the mood panel (its icon); a tap picks it.
 */
public class MoodPickerAdapter extends BaseRecyclerAdapter {

    /**
     * The listener receives the tapped bean itself, not its position, so the pick does not go back
     * through the list.
     */
    public interface MoodPickListener {
        void onMoodPick(MoodDynamicBean mood);
    }

    private MoodPickListener listener;

    public MoodPickerAdapter(Context context) {
    }

    public void setOnMoodPickListener(MoodPickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.head_image_save_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List moods) {
        final MoodDynamicBean mood = (MoodDynamicBean) moods.get(position);
        ImageLoader.getInstance().loadImage((SimpleDraweeView) holder.getView(R.id.user_head), mood.getIcon2x());
        // The click listener is set on the holder's content view, so the whole cell is tappable.
        // Each rebind replaces the listener with one that holds the newly bound bean.
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnMoodPickListener must come first, because listener is called without a null
                // check.
                listener.onMoodPick(mood);
            }
        });
    }
}
