/*
 * Binds a like notice row: the notice content, the time, the article title, and up to three
 * avatars of users who liked it. All three avatar slots are hidden first. One slot is then shown
 * for each of the first three entries of the thumb user list, so a recycled row never shows a
 * stale avatar. Row clicks reach the shared listener with the position stored as a tag.
 */
package com.valralor.news.module.notice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

public class ZanNoticeDelegate extends BaseRecyclerAdapter {

    private Context mContext;
    private View.OnClickListener itemClickListener;

    public ZanNoticeDelegate(Context mContext, View.OnClickListener itemClickListener) {
        this.mContext = mContext;

        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_mine_notice_zan;
    }

    @Override
    public void bindItem(final ViewHolder holder, final int position, List list) {

        SimpleDraweeView head_image1 = (SimpleDraweeView) holder.getView(R.id.head_image1);
        SimpleDraweeView head_image2 = (SimpleDraweeView) holder.getView(R.id.head_image2);
        SimpleDraweeView head_image3 = (SimpleDraweeView) holder.getView(R.id.head_image3);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_link = (TextView) holder.getView(R.id.tv_link);

        // Hiding all three first means a list with fewer users leaves the remaining slots hidden,
        // and an empty list shows none.
        head_image1.setVisibility(View.GONE);
        head_image2.setVisibility(View.GONE);
        head_image3.setVisibility(View.GONE);

        final MineNoticeBean noticeInfo = (MineNoticeBean) list.get(position);
        final DynamicBean dynamic = noticeInfo.getDynamic();
        // thumbUserList must not be null, because the loop below calls size() on it directly.
        List<UserInfoBean> thumbUserList = noticeInfo.getThumbUserList();

        tv_content.setText(noticeInfo.getContent());

        tv_time.setText(noticeInfo.getCreateTime());

        tv_link.setText("来自文章: " + dynamic.getTitle());

        // Index i picks the slot. Entries from index 3 on match no case and are skipped, so a list
        // of five users shows only the first three avatars.
        for (int i = 0; i < thumbUserList.size(); i++) {

            switch (i) {
                case 0:
                    head_image1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(head_image1, thumbUserList.get(i).getAvatar(),
                            R.mipmap.fk_iv_user_head_round);
                    break;
                case 1:
                    head_image2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(head_image2, thumbUserList.get(i).getAvatar(),
                            R.mipmap.fk_iv_user_head_round);
                    break;
                case 2:
                    head_image3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(head_image3, thumbUserList.get(i).getAvatar(),
                            R.mipmap.fk_iv_user_head_round);
                    break;
            }
        }
        if (null != itemClickListener) {

            // Stored so the listener, shared by all rows, can tell which item was tapped.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
        }
    }
}
