/*
 * Binds each user-head item into a head_image_save_item row. It loads the avatar and shows or
 * hides the selection ring and check icon from the item's selected flag. When a click listener was
 * supplied, it also tags the row with its position and the item's gender before attaching that
 * listener. The same listener instance goes on every row, so it can tell rows apart only through
 * these tags.
 */
package com.valralor.news.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.login.UserHeadBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

public class HeadImageSaveAdapter extends BaseRecyclerAdapter {
    /**
     * The listener may be null; rows then get neither tags nor click handling.
     */
    public HeadImageSaveAdapter(View.OnClickListener listener , Context mContext) {
        this.mContext = mContext;
        clickListener = listener;
    }

    private Context mContext;
    private View.OnClickListener clickListener;


    @Override
    public int getLayoutId() {
        return R.layout.head_image_save_item;
    }


    @Override
    public void bindItem(final ViewHolder holder, final int position, List data) {
        final SimpleDraweeView userHead = (SimpleDraweeView) holder.getView(R.id.user_head);
        final ImageView mImageView = (ImageView) holder.getView(R.id.iv);
        final SimpleDraweeView checkedView = (SimpleDraweeView) holder.getView(R.id.user_head_bg);

        final UserHeadBean data_res = (UserHeadBean) data.get(position);

        ImageLoader.getInstance().loadImage(userHead, data_res.getAvatar(), R.mipmap.user_center_head);
        ImageLoader.getInstance().loadResource(checkedView, R.mipmap.fk_iv_round);

        // The ring and the check icon always follow isSelect together. Rows are recycled, so both
        // branches must set visibility explicitly, or a reused row would keep the previous item's
        // state.
        if(data_res.isSelect()){
            checkedView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
        }else {
            checkedView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
        }
        if (clickListener != null) {
            // Position goes under a keyed tag and gender under the plain tag, so both can be read
            // back from the same view.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setTag(data_res.getGender());
            holder.getContentView().setOnClickListener(clickListener);
        }
    }
}
