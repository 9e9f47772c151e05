/*
 * Extends CommentAdapter's comment row with a long press. The constructor adapts
 * CommentItemListener into the parent's CommentActionListener, turning an image address into a
 * CommentImage on the way. bindItem lets the parent bind the row first, then sets one long-press
 * handler on the whole row and on its text.
 */
package com.valralor.news.module.comment.item;

import android.app.Activity;
import android.view.View;

import com.valralor.news.R;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.CommentGeo;
import com.valralor.news.bean.comment.CommentImage;
import com.valralor.news.bean.comment.Large;
import com.valralor.news.module.comment.adapter.CommentAdapter;
import com.valralor.news.module.comment.item.view.CommentItemView;
import com.valralor.news.recycleview.ViewHolder;

import java.util.List;

/**
 * The comment row of CommentAdapter for the comment screens that also take a long press on a row.
 */
public class CommentItemPresenter extends CommentAdapter {

    public interface CommentItemListener {
        void onCommentClick(CommentBean comment, int position);

        void onImageClick(CommentImage image);

        void onCommentLongClick(CommentBean comment, int position);
    }

    private final CommentItemListener itemListener;

    /** view is the Activity that shows the rows. */
    public CommentItemPresenter(String dynamicId, CommentItemView view, final CommentItemListener listener) {
        // view must really be an Activity; any other CommentItemView fails here with a
        // ClassCastException.
        super((Activity) view, new CommentActionListener() {
            @Override
            public void onCommentClick(CommentBean bean, int position) {
                listener.onCommentClick(bean, position);
            }

            @Override
            public void onImageClick(String url) {
                // The parent reports an image as an address, and toImage wraps it for the
                // listener.
                listener.onImageClick(toImage(url));
            }
        });
        this.itemListener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position, final List data) {
        // The parent binds first, so the long-press handlers below are the last ones set.
        super.bindItem(holder, position, data);
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The comment is read from the list when pressed, at the position captured at bind
                // time.
                itemListener.onCommentLongClick((CommentBean) data.get(position), position);
                // true uses up the press, so no tap follows it.
                return true;
            }
        };
        holder.getContentView().setOnLongClickListener(longClick);
        holder.getView(R.id.comment_content).setOnLongClickListener(longClick);
    }

    /** A served image address as the preview's image (no large version, size unknown). */
    public static CommentImage toImage(String url) {
        CommentImage image = new CommentImage();
        image.setUrl(url);
        // Empty size and large parts are set so readers find objects rather than null.
        image.setGeo(new CommentGeo());
        image.setLarge(new Large());
        return image;
    }
}
