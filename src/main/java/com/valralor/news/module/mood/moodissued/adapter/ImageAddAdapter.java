/*
 * Binds each path in the list to a grid cell. A non-empty path shows a downsampled thumbnail and a
 * delete mark; an empty path shows the add placeholder. A tap on the delete mark goes out through
 * ImageAddListener with the cell's position, and the removal itself is left to the listener.
 */
package com.valralor.news.module.mood.moodissued.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valralor.news.R;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;

import java.util.List;

/**
 * One cell of the picked-image grid: a picked file with its delete mark, or ("" path) the add-image placeholder.
 */
public class ImageAddAdapter extends BaseRecyclerAdapter {

    /**
     * Told the bound position of the cell whose delete mark was tapped.
     */
    public interface ImageAddListener {
        void removeImage(int position);
    }

    private ImageAddListener listener;

    public ImageAddAdapter(Context context) {
    }

    public void setImageAddListener(ImageAddListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_view;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position, List paths) {
        String path = (String) paths.get(position);
        ImageView image = holder.getView(R.id.img);
        View delete = holder.getView(R.id.del);
        // A null or empty path hides the delete mark, so the placeholder cell offers no delete.
        delete.setVisibility(TextUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(path)) {
            image.setImageResource(R.mipmap.add_feedbackimg);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This decodes at a quarter of the width and height, which is a sixteenth of the
            // pixels. For example, a 4000x3000 photo becomes 1000x750, keeping the thumbnails
            // small in memory.
            options.inSampleSize = 4;
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setImageAddListener must have been called before any tap, because listener is
                // called here without a null check.
                listener.removeImage(position);
            }
        });
    }
}
