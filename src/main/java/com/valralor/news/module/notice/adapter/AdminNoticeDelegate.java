/*
 * Binds one admin notice row in a list built on BaseRecyclerAdapter. getLayoutId names the item
 * layout, and bindItem fills it from the MineNoticeBean at the given position, showing only its
 * content and creation time.
 */
package com.valralor.news.module.notice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;

import java.util.List;

public class AdminNoticeDelegate extends BaseRecyclerAdapter {

    private Context mContext;
    private View.OnClickListener itemClickListener;

    public AdminNoticeDelegate(Context mContext, View.OnClickListener itemClickListener) {
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_mine_notice_admin;
    }

    @Override
    public void bindItem(final ViewHolder holder, final int position, List list) {

        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);

        // The list is untyped, so each entry must be a MineNoticeBean or this cast throws
        // ClassCastException.
        final MineNoticeBean noticeInfo = (MineNoticeBean) list.get(position);

        tv_content.setText(noticeInfo.getContent());
        tv_time.setText(noticeInfo.getCreateTime());
    }
}
