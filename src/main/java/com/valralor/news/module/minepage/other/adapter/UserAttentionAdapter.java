/*
 * Renders each user as a recycler row with avatar, nickname and a follow toggle icon, and hides
 * the toggle on the signed-in user's own row. Tapping the icon asks MineNoticeRepository to set
 * the follow status to its opposite. Only on success does the callback flip the bean's status and
 * swap the icon, and no event is broadcast. The bean in the list is changed in place, so a rebind
 * shows the saved status.
 */
package com.valralor.news.module.minepage.other.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.module.notice.MineNoticeRepository;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

/**
 * 用户.
 */
public class UserAttentionAdapter extends BaseRecyclerAdapter<UserInfoBean> {
    private Context mContext;
    private View.OnClickListener clickListener;
    /**
     * One repository serves every row's click handler.
     */
    private MineNoticeRepository noticeManager;

    public UserAttentionAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        clickListener = listener;
        noticeManager = new MineNoticeRepository();
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_mine_home_page_other;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position, List<UserInfoBean> list) {
        SimpleDraweeView sdvHeadImage = holder.getView(R.id.head_image);
        final TextView tvName = holder.getView(R.id.tv_name);
        final ImageView ivAttention = holder.getView(R.id.iv_attention);
        final UserInfoBean user = list.get(position);
        tvName.setText(user.getUserNickName());
        ImageLoader.getInstance().loadImage(sdvHeadImage, user.getAvatar(), R.mipmap.fk_iv_user_head_square);
        // equals is called on the row's own id, so every user must carry a non-null id. Visibility
        // is set in both branches because row views are reused.
        if (user.getUserId().equals(UserManager.getInstance().getUserId())) {
            ivAttention.setVisibility(View.GONE);
        } else {
            ivAttention.setVisibility(View.VISIBLE);
        }

        // Status "1" shows the unattention image; null, empty or any other value shows the
        // attention image.
        if ("1".equals(user.getConcernHimStatus())) {
            ivAttention.setImageResource(R.mipmap.fk_iv_unattention);
        } else {
            ivAttention.setImageResource(R.mipmap.fk_iv_attention);
        }

        ivAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "0" when the status is "1" and "1" otherwise. For example, a null status
                // sends "1" and becomes "1" on success.
                noticeManager.updateNoticeStatus(user.getUserId(), "1".equals(user.getConcernHimStatus()) ? "0" : "1", new MineNoticeRepository.StatusCallback() {
                    @Override
                    public void onStatusUpdated(boolean success) {
                        if (success) {
                            // A status other than null, empty, "0" or "1" matches neither branch
                            // and stays unchanged.
                            if (TextUtils.isEmpty(user.getConcernHimStatus()) || "0".equals(user.getConcernHimStatus())) {
                                user.setConcernHimStatus("1");
                                ivAttention.setImageResource(R.mipmap.fk_iv_unattention);
                            } else if ("1".equals(user.getConcernHimStatus())) {
                                user.setConcernHimStatus("0");
                                ivAttention.setImageResource(R.mipmap.fk_iv_attention);
                            }
                        }
                    }
                });
            }
        });
        // The position tag lets the shared listener find the tapped row.
        if (clickListener != null) {
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(clickListener);
        }
    }
}
