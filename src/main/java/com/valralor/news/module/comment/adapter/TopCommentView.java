/*
 * Wraps a hot-comments list that shares the caller's MultiTypeAdapter and stays hidden until
 * comments arrive. getView inflates a new hidden view each call, setData replaces the adapter's
 * items and shows the view, and hide hides it again.
 */
package com.valralor.news.module.comment.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.valralor.news.R;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.recycleview.MultiTypeAdapter;

import java.util.List;

public class TopCommentView {
    private Activity activity;
    private View view;
    private RecyclerView hotCommentList;
    private MultiTypeAdapter commentAdapter;

    public TopCommentView(Activity activity, MultiTypeAdapter commentAdapter) {
        this.activity = activity;
        this.commentAdapter = commentAdapter;

    }

    public View getView() {
        view = LayoutInflater.from(activity).inflate(R.layout.comment_hot_list, null);
        hotCommentList = view.findViewById(R.id.hot_comment);
        hotCommentList.setAdapter(commentAdapter);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Works before getView too: the adapter is still refilled, only the visibility step is
     * skipped.
     */
    public void setData(List<CommentBean> list) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        commentAdapter.clear();
        commentAdapter.addAll(list);
        commentAdapter.notifyDataSetChanged();

    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

}
