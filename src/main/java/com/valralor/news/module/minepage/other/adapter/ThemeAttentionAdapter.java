/*
 * Renders each theme as a recycler row with avatar, name, a fixed follower label and a follow
 * toggle icon. Tapping the icon asks ThemeManagerModel to save the opposite check status. Only on
 * success does the callback flip the status on the bean, swap the icon and broadcast an
 * EVENT_ATTENTIONDYNAMIC message over EventBus with the theme id and the new status. The bean in
 * the adapter's list is changed in place, so a later rebind of that row shows the saved status.
 */
package com.valralor.news.module.minepage.other.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.thememanager.ThemeManagerModel;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ThemeAttentionAdapter extends BaseRecyclerAdapter<ThemeBean> {
    private Context mContext;
    private View.OnClickListener clickListener;
    /**
     * One model serves the click handlers of every row.
     */
    private ThemeManagerModel themeManager;

    public ThemeAttentionAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        clickListener = listener;
        themeManager = new ThemeManagerModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_mine_home_page_other;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position, List<ThemeBean> list) {
        SimpleDraweeView sdvHeadImage = holder.getView(R.id.head_image);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvType = holder.getView(R.id.tv_type);
        final ImageView ivAttention = holder.getView(R.id.iv_attention);
        final ThemeBean theme = list.get(position);
        tvName.setText(theme.getName());
        // The label is the same literal for every row; no theme data feeds it.
        tvType.setText("1000人关注");
        ImageLoader.getInstance().loadImage(sdvHeadImage, theme.getHeadImg(), R.mipmap.fk_iv_user_head_square);
        // Status "1" shows the unattention image; any other value, null and empty included, shows
        // the attention image. Both branches set an image because row views are reused.
        if ("1".equals(theme.getCheckStatus())) {
            ivAttention.setImageResource(R.mipmap.fk_iv_unattention);
        } else {
            ivAttention.setImageResource(R.mipmap.fk_iv_attention);
        }
        ivAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the opposite of the current status: "1" sends "0", while
                // null, empty or "0" send "1". The bean keeps its old status until the callback
                // reports success.
                themeManager.saveAttention("" + theme.getId(), "1".equals(theme.getCheckStatus()) ? "0" : "1", new ThemeManagerModel.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            if (TextUtils.isEmpty(theme.getCheckStatus()) || "0".equals(theme.getCheckStatus())) {
                                theme.setCheckStatus("1");
                                ivAttention.setImageResource(R.mipmap.fk_iv_unattention);
                            } else if ("1".equals(theme.getCheckStatus())) {
                                theme.setCheckStatus("0");
                                ivAttention.setImageResource(R.mipmap.fk_iv_attention);
                            }
                            // The event carries "1" when the new status is "1" and "0" otherwise.
                            // For example, after a tap on a null status it carries "1".
                            EventBus.getDefault().post(new MessageEvent("EVENT_ATTENTIONDYNAMIC", "" + theme.getId(), !"1".equals(theme.getCheckStatus()) ? "0" : "1"));
                        }
                    }
                });
            }
        });
        // The tag lets the one shared listener tell which position was tapped.
        if (clickListener != null) {
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(clickListener);
        }
    }
}
