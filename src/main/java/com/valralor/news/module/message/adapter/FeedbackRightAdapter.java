/*
 * Renders one feedback message in the right-side bubble layout and chooses text or image content
 * the same way FeedbackLeftAdapter does. applyDayTheme sets the row background, the text color and
 * the right bubble, and it loads the current user's avatar. bindItem then requests the head image
 * again: it uses the user's stored avatar when logged in and the message's own avatar otherwise,
 * and that request follows the one made by the theme.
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
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.SkinHelper;

import java.util.List;

public class FeedbackRightAdapter extends BaseRecyclerAdapter {

    protected SkinHelper themeHelper;

    private View.OnClickListener clickListener;
    private Context mContext;

    public FeedbackRightAdapter(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.mContext = context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.feedback_right_layout;
    }
    @Override
    public void bindItem(ViewHolder viewHolder, int position, List list) {
        // Fetched on every bind because applyDayTheme uses this field right after.
        themeHelper = SkinHelper.getInstance(mContext);
        TextView flashText = viewHolder.getView(R.id.tv_content);
        SimpleDraweeView headImage = viewHolder.getView(R.id.head_image);

        SimpleDraweeView flashImage = viewHolder.getView(R.id.flash_image);
        applyDayTheme(viewHolder);
        FeedBackBean mNewsInfoBean = (FeedBackBean) list.get(position);
        if (null != mNewsInfoBean) {
            // Only msgType "text" shows the text view. Any other value, null included, shows
            // getImages with fk_iv_default as the default image.
            if ("text".equals(mNewsInfoBean.getMsgType())) {
                flashImage.setVisibility(View.GONE);
                flashText.setVisibility(View.VISIBLE);
                flashText.setText(mNewsInfoBean.getContent());
            } else {
                flashImage.setVisibility(View.VISIBLE);
                flashText.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(flashImage, mNewsInfoBean.getImages(), R.mipmap.fk_iv_default);
            }
            // Both branches pass feedback_user_center_head as the default image for the head view.
            if (LoginManager.getInstance().isLogin()) {
                ImageLoader.getInstance().loadImage(viewHolder.getView(R.id.head_image), UserManager.getInstance().getAvatar(), R.mipmap.feedback_user_center_head);
            } else {
                ImageLoader.getInstance().loadImage(viewHolder.getView(R.id.head_image), mNewsInfoBean.getAvatar(), R.mipmap.feedback_user_center_head);
            }

        }
    }

    private void applyDayTheme(ViewHolder helper) {
        helper.getContentView().setBackgroundResource(R.color.flash_list_bg_day);
        themeHelper.setTextColor(helper.getView(R.id.tv_content), R.color.flash_content_day);
        themeHelper.setBackground(helper.getView(R.id.rl_content_layout), R.drawable.fk_flash_bg_right);
        // This load runs for every row, null entries included, because applyDayTheme is called
        // before bindItem's null check.
        ImageLoader.getInstance().loadImage(helper.getView(R.id.head_image), UserManager.getInstance().getAvatar(), R.mipmap.feedback_user_center_head);
    }
}
