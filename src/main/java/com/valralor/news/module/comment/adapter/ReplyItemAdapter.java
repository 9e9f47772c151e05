/*
 * Extends the reply row with an image tap and a long press. The constructor adapts
 * ReplyItemListener's onReplyClicked into the parent's ReplyClickListener. bindItem first lets the
 * parent bind the row, then adds the image and long-press handlers, which report to the same
 * listener.
 */
package com.valralor.news.module.comment.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valralor.news.R;
import com.valralor.news.bean.comment.CommentImage;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.module.comment.item.CommentItemPresenter;
import com.valralor.news.recycleview.ViewHolder;

import java.util.List;

/**
 * The reply row of ReplyDetailAdapter for ReplyActivity: also reports taps on the image and long presses.
 */
public class ReplyItemAdapter extends ReplyDetailAdapter {

    public interface ReplyItemListener {
        void onReplyClicked(Reply reply, int position);

        void onImageClicked(CommentImage image);

        void onReplyLongClicked(Reply reply, int position);
    }

    private final ReplyItemListener itemListener;

    public ReplyItemAdapter(Activity activity, final ReplyItemListener listener) {
        // The parent receives only taps; image taps and long presses are added in bindItem.
        super(activity, new ReplyClickListener() {
            @Override
            public void onReplyClick(Reply reply, int position) {
                listener.onReplyClicked(reply, position);
            }
        });
        this.itemListener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position, List data) {
        // The parent binds first, so the handlers set below replace any it put on the same views.
        super.bindItem(holder, position, data);
        final Reply reply = (Reply) data.get(position);
        // The image handler is set only when the reply has an image text; that text is turned into
        // a CommentImage by CommentItemPresenter.toImage when tapped.
        if (!TextUtils.isEmpty(reply.getImages())) {
            holder.getView(R.id.comment_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onImageClicked(CommentItemPresenter.toImage(reply.getImages()));
                }
            });
        }
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemListener.onReplyLongClicked(reply, position);
                // Returning true uses up the press, so no ordinary tap follows it.
                return true;
            }
        };
        // The long press is set on the whole row and on the text view, since the text view takes
        // its own touches.
        holder.getContentView().setOnLongClickListener(longClick);
        holder.getView(R.id.comment_content).setOnLongClickListener(longClick);
    }
}
