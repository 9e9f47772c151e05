/*
 * Binds a follow notice row with the follower's avatar, name, the notice time, and a button that
 * shows and toggles whether the current user follows that person. Toggling goes through one
 * MineNoticeRepository that the delegate creates and shares across all its rows. The local
 * concernHimStatus on the UserInfoBean changes only after the repository reports success, so the
 * icon and the stored status stay in step. Row clicks go to the shared listener, with the position
 * stored as a tag.
 */
package com.valralor.news.module.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.module.notice.MineNoticeRepository;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

public class AttentionNoticeDelegate extends BaseRecyclerAdapter {

    private Context mContext;
    private View.OnClickListener itemClickListener;
    private MineNoticeRepository attentionController;


    public AttentionNoticeDelegate(Context mContext, View.OnClickListener itemClickListener) {
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
        attentionController = new MineNoticeRepository();
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_mine_notice_attention;
    }

    @Override
    public void bindItem(final ViewHolder holder, final int position, List list) {

        SimpleDraweeView head_image = (SimpleDraweeView) holder.getView(R.id.head_image);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        final ImageView iv_attention = (ImageView) holder.getView(R.id.iv_attention);

        final MineNoticeBean noticeInfo = (MineNoticeBean) list.get(position);
        final UserInfoBean user = noticeInfo.getConcernUser();

        tv_name.setText(user.getUserNickName() + ":");

        tv_type.setText("关注了你");

        tv_time.setText(noticeInfo.getCreateTime());

        //加载显示头像
        ImageLoader.getInstance().loadImage(head_image, user.getAvatar(),
                R.mipmap.fk_iv_user_head_round);

        //判断是否是自己，是的话就隐藏掉关注按钮，不是的话就显示关注按钮
        if (user.getUserId().equals(UserManager.getInstance().getUserId())) {
            // Both branches set visibility because a recycled row keeps the previous row's state.
            // INVISIBLE keeps the button's space, so the row layout does not shift.
            iv_attention.setVisibility(View.INVISIBLE);
        } else {
            iv_attention.setVisibility(View.VISIBLE);
        }

        // Status "1" shows the unfollow icon; null, empty, "0" or any other value shows the follow
        // icon.
        if ("1".equals(user.getConcernHimStatus())) {
            iv_attention.setImageResource(R.mipmap.fk_iv_unattention_round);
        } else {
            iv_attention.setImageResource(R.mipmap.fk_iv_attention_round);
        }

        //关注或取消关注
        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request asks for the opposite of the current status: "1" sends "0", and
                // anything else, including null, sends "1".
                attentionController.updateNoticeStatus(user.getUserId(), "1".equals(user.getConcernHimStatus()) ? "0" : "1",
                        new MineNoticeRepository.StatusCallback() {
                            @Override
                            public void onStatusUpdated(boolean success) {
                                // On failure nothing changes, so the icon keeps matching the
                                // unchanged status.
                                if (success) {
                                    // Mirrors the request locally. Null, empty or "0" becomes "1"
                                    // with the unfollow icon (for example null -> request "1" ->
                                    // status "1"), "1" becomes "0", and any other value is left as
                                    // is.
                                    if (TextUtils.isEmpty(user.getConcernHimStatus()) || "0".equals(user.getConcernHimStatus())) {
                                        user.setConcernHimStatus("1");
                                        iv_attention.setImageResource(R.mipmap.fk_iv_unattention_round);
                                    } else if ("1".equals(user.getConcernHimStatus())) {
                                        user.setConcernHimStatus("0");
                                        iv_attention.setImageResource(R.mipmap.fk_iv_attention_round);
                                    }
                                }
                            }
                        });
            }
        });

        if (null != itemClickListener) {

            // One listener instance serves every row, so it reads the row position back from this
            // tag.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
        }
    }
}
