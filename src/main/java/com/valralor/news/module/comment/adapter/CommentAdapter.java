/*
 * Binds each comment row of a list: avatar, author name, optional image, like count and toggle,
 * publish time, text, and a preview of up to two replies. Taps go either to the
 * CommentActionListener supplied by the host, or to new Fn_NomalActivity screens built through
 * IntentUtils, for a user profile or for the comment's reply page. A like goes through
 * CommentRepository, and the bean and like view change only after the request succeeds. A single
 * lastClickTime field, shared by every row, throttles like taps.
 */
package com.valralor.news.module.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.module.comment.CommentRepository;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter {

    /**
     * Callbacks for the host screen. onImageClick receives the raw images string of a comment or
     * of a reply, not a parsed list.
     */
    public interface CommentActionListener {

        void onCommentClick(CommentBean bean, int position);

        void onImageClick(String urls);
    }

    /**
     * Used without null checks inside click handlers, so it must be non-null by the time any row
     * is tapped.
     */
    private CommentActionListener listener;
    /**
     * Supplies resources for the like icon and is the context and launcher for every screen the
     * rows open.
     */
    private Activity activity;

    public CommentAdapter(Activity activity, CommentActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_comment;
    }

    /**
     * Rows are recycled, so every optional view is switched to VISIBLE or GONE on each bind. The
     * author name is only ever set and never cleared, so it can keep a value from an earlier
     * comment.
     */
    @Override
    public void bindItem(ViewHolder holder, int position, List data) {

        SimpleDraweeView head = (SimpleDraweeView) holder.getView(R.id.comment_avatar);
        TextView author = (TextView) holder.getView(R.id.comment_author);
        TextView zan = (TextView) holder.getView(R.id.comment_zan);
        TextView dateTime = (TextView) holder.getView(R.id.comment_publishtime);
        TextView commentContent = (TextView) holder.getView(R.id.comment_content);
        SimpleDraweeView imgs = (SimpleDraweeView) holder.getView(R.id.comment_image);
        TextView reply1 = (TextView) holder.getView(R.id.comment_reply_1);
        TextView reply2 = (TextView) holder.getView(R.id.comment_reply_2);
        TextView replyMore = (TextView) holder.getView(R.id.comment_reply_more);
        LinearLayout replys = (LinearLayout) holder.getView(R.id.reply_layout);

        // The raw List is cast item by item, so every entry must be a CommentBean or null. A null
        // entry returns early and leaves the recycled views showing whatever they held before.
        CommentBean comment = (CommentBean) data.get(position);

        if (comment == null) {
            return;
        }

        // getAuthor() must not be null; the name and both profile handlers dereference it too.
        ImageLoader.getInstance().loadImage(head, comment.getAuthor().getAvatar());

        if (!TextUtils.isEmpty(comment.getImages())) {
            imgs.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(imgs, comment.getImages());
            // The listener is replaced on every bind, so it captures this row's comment and not
            // one from an earlier bind.
            imgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onImageClick(comment.getImages());
                }
            });
        } else {
            imgs.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(comment.getAuthor().getUserNickName())) {
            author.setText(comment.getAuthor().getUserNickName());

        }

        // Shows the bean's current like state before the click handler is attached.
        updateThumbView(zan, comment);

        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check and the timestamp come before the request, so the two-second window
                // starts at the tap and not at the response.
                if (isRepeatClick()) return;
                lastClickTime = System.currentTimeMillis();
                // The requested status is "1" when the current status is exactly "0", and "0" for
                // any other value.
                new CommentRepository().likeComment(comment.getId(), TextUtils.equals("0", comment.getThumbStatus()) ? "1" : "0", new CommentRepository.CommentCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // Local state flips only here, after success. For example, status "0" with
                        // count "12" becomes "1" with "13", and "1" with "13" goes back to "0"
                        // with "12". getThumbCount() must hold a decimal integer, or parseInt
                        // throws.
                        if (TextUtils.isEmpty(comment.getThumbStatus()) || "0".equals(comment.getThumbStatus())) {
                            comment.setThumbStatus("1");
                            comment.setThumbCount("" + (Integer.parseInt(comment.getThumbCount()) + 1));
                        } else if ("1".equals(comment.getThumbStatus())) {
                            comment.setThumbStatus("0");
                            comment.setThumbCount("" + (Integer.parseInt(comment.getThumbCount()) - 1));
                        }
                        updateThumbView(zan, comment);
                    }

                    // A failed request leaves both the bean and the view unchanged.
                    @Override
                    public void onFailure() {

                    }
                });
            }
        });

        dateTime.setText(comment.getPublishTimeDura());

        if (!TextUtils.isEmpty(comment.getContent())) {
            commentContent.setVisibility(View.VISIBLE);
            commentContent.setText(comment.getContent());
        } else {
            commentContent.setVisibility(View.GONE);
        }

        // A tap anywhere on the row reports the comment and the position it was bound at.
        holder.getContentView().setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                listener.onCommentClick(comment, position);
            }
        });
        head.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                openProfile(comment.getAuthor().getUserId());
            }
        });
        author.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                openProfile(comment.getAuthor().getUserId());
            }
        });


        // getReplys() must not be null. Only its data list may be null or empty, and that hides
        // the whole reply block.
        List<Reply> replyList = comment.getReplys().getData();

        if (replyList == null || replyList.size() == 0) {
            replys.setVisibility(View.GONE);
        } else {
            replys.setVisibility(View.VISIBLE);
            // At most two replies are previewed. reply2 is hidden when there is only one reply.
            if (replyList.size() == 1) {
                reply2.setVisibility(View.GONE);
                bindReply(reply1, replyList.get(0), comment);
            } else {
                bindReply(reply1, replyList.get(0), comment);
                bindReply(reply2, replyList.get(1), comment);
            }

            // The more link appears only when a description text is present. It opens the same
            // reply page, page type 25 with the whole comment, that a previewed reply's text
            // opens.
            if (!TextUtils.isEmpty(comment.getReplys().getDescripMsg())) {
                replyMore.setVisibility(View.VISIBLE);
                replyMore.setText(comment.getReplys().getDescripMsg());
                replyMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(activity, Fn_NomalActivity.class);
                        IntentUtils.putPageType(i, 25);
                        IntentUtils.putComment(i, comment);
                        activity.startActivity(i);
                        IntentUtils.afterStart(activity);
                    }
                });
            } else {
                replyMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null until the first accepted like tap. One value covers every row, so a like on any row
     * blocks likes on all rows for two seconds.
     */
    private Long lastClickTime;


    /**
     * The unliked icon is chosen only when the status is exactly "0"; null, empty or any other
     * value shows the liked icon. setCompoundDrawables needs bounds to draw, so they are set to
     * the drawable's minimum size, and the icon sits to the right of the count.
     */
    private void updateThumbView(TextView view, CommentBean comment) {
        Drawable thumbnail = activity.getResources().getDrawable(TextUtils.equals("0", comment.getThumbStatus()) ? R.mipmap.fk_iv_zan : R.mipmap.fk_iv_zan_true);
        thumbnail.setBounds(0, 0, thumbnail.getMinimumWidth(), thumbnail.getMinimumHeight());
        view.setCompoundDrawables(null, null, thumbnail, null);
        view.setText(comment.getThumbCount());
    }

    /**
     * Rebuilds a reply line from scratch. It clears the text, then appends the author's nickname,
     * a full-width colon plus the content, and an optional image label, each with its own
     * ClickableSpan so each part leads somewhere different. The nickname opens the author's
     * profile, the content opens the comment's reply page, and the label passes the reply's images
     * to the listener.
     */
    private void bindReply(TextView textView, final Reply reply, final CommentBean comment) {
        textView.setVisibility(View.VISIBLE);
        textView.setText("");
        SpannableString userNickName = new SpannableString(reply.getAuthor().getUserNickName());
        ClickableSpan nickNameSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openProfile(reply.getAuthor().getUserId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link look with a fixed colour and no underline.
                ds.setColor(Color.parseColor("#4AB6A6"));
                ds.setUnderlineText(false);

            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE over the whole string keeps the span from growing onto text
        // appended after it.
        userNickName.setSpan(nickNameSpan, 0, userNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(userNickName);
        SpannableString content = new SpannableString("：" + reply.getContent());
        ClickableSpan contentSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (comment != null) {
                    Intent i = new Intent(activity, Fn_NomalActivity.class);
                    IntentUtils.putPageType(i, 25);
                    IntentUtils.putComment(i, comment);
                    activity.startActivity(i);
                    IntentUtils.afterStart(activity);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);

            }
        };
        content.setSpan(contentSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(content);

        // The image label is appended only when the reply has images, so text-only replies end
        // with their content.
        if (!TextUtils.isEmpty(reply.getImages())) {
            SpannableString checkReply = new SpannableString("查看图片 ");
            ClickableSpan checkReplySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onImageClick(reply.getImages());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4AB6A6"));
                    ds.setUnderlineText(false);

                }
            };
            checkReply.setSpan(checkReplySpan, 0, checkReply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(checkReply);
        }
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so none
        // of the parts would respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Shared by the avatar, the author name and reply nicknames. The intent carries page type 20
     * and the user id.
     */
    private void openProfile(String userId) {
        Intent i = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 20);
        IntentUtils.putUserId(i, userId);
        activity.startActivity(i);
        IntentUtils.afterStart(activity);
    }

    // taps within two seconds of the last accepted one are ignored
    private boolean isRepeatClick() {
        if (lastClickTime == null) return false;
        return System.currentTimeMillis() - lastClickTime < 2000;
    }

}
