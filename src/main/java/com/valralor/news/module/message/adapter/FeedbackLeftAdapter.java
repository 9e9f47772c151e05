/*
 * Renders one feedback message in the left-side bubble layout. Every bound row first gets the day
 * background and text color. It then shows either the message text or its image, depending on the
 * message type, and finally a fixed local head image.
 */
package com.valralor.news.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.message.FeedBackBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.SkinHelper;

import java.util.List;

public class FeedbackLeftAdapter extends BaseRecyclerAdapter {

    protected SkinHelper themeHelper;

    private View.OnClickListener clickListener;
    private Context mContext;

    public FeedbackLeftAdapter(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.mContext = context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.feedback_left_layout;
    }
    @Override
    public void bindItem(ViewHolder viewHolder, int position, List list) {
        // Fetched on every bind because applyDayTheme reads this field right after.
        themeHelper = SkinHelper.getInstance(mContext);
        TextView flashText = viewHolder.getView(R.id.tv_content);
        SimpleDraweeView headImage = viewHolder.getView(R.id.head_image);

        SimpleDraweeView flashImage = viewHolder.getView(R.id.flash_image);
        // The theme is applied before the null check, so a null list entry still gets the day
        // background and text color.
        applyDayTheme(viewHolder);
        FeedBackBean mNewsInfoBean = (FeedBackBean) list.get(position);
        if (null != mNewsInfoBean) {
            // Only the exact msgType "text" shows text. Any other type, null included, hides the
            // text and loads getImages into the image view, with fk_iv_default as the default
            // image.
            if ("text".equals(mNewsInfoBean.getMsgType())) {
                flashImage.setVisibility(View.GONE);
                flashText.setVisibility(View.VISIBLE);
                flashText.setText(mNewsInfoBean.getContent());
            } else {
                flashImage.setVisibility(View.VISIBLE);
                flashText.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(flashImage, mNewsInfoBean.getImages(), R.mipmap.fk_iv_default);
            }

            ImageLoader.getInstance().loadResource(viewHolder.getView(R.id.head_image),R.mipmap.feedback_user_head);
        }
    }

    private void applyDayTheme(ViewHolder helper) {
        helper.getContentView().setBackgroundResource(R.color.flash_list_bg_day);
        themeHelper.setTextColor(helper.getView(R.id.tv_content), R.color.flash_content_day);
    }
}
