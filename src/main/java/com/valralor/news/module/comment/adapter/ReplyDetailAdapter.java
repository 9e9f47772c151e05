/*
 * Binds rows of a reply list: avatar, name, like count and toggle, time, optional image, and a
 * text line that may start with the user being replied to. Avatar, name and reply-target taps open
 * a profile screen, while tapping the reply text reports the reply and its position to
 * ReplyClickListener. Likes go through CommentRepository and update the Reply bean and like view
 * only after success. One lastClickTime value throttles like taps across every row.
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
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.module.comment.CommentRepository;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

public class ReplyDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Implemented by the host and called without a null check, so a listener must be supplied.
     */
    public interface ReplyClickListener {

        void onReplyClick(Reply reply, int position);
    }

    private ReplyClickListener listener;
    private Activity activity;

    public ReplyDetailAdapter(Activity activity, ReplyClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_reply_detail;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List data) {

        SimpleDraweeView head = (SimpleDraweeView) holder.getView(R.id.comment_avatar);
        TextView author = (TextView) holder.getView(R.id.comment_author);
        TextView zan = (TextView) holder.getView(R.id.comment_zan);
        TextView dateTime = (TextView) holder.getView(R.id.comment_publishtime);
        TextView commentContent = (TextView) holder.getView(R.id.comment_content);
        SimpleDraweeView imgs = (SimpleDraweeView) holder.getView(R.id.comment_image);
        View more = holder.getView(R.id.comment_more);
        // The more view is hidden on every bind; nothing in this adapter makes it visible.
        more.setVisibility(View.GONE);

        // There is no null check, so every entry must be a non-null Reply with a non-null author.
        Reply reply = (Reply) data.get(position);

        ImageLoader.getInstance().loadImage(head, reply.getAuthor().getAvatar());
        author.setText(reply.getAuthor().getUserNickName());
        // Only the count text is set on bind. The like icon is set by updateThumbView, which runs
        // only after a like request succeeds.
        zan.setText(reply.getThumbCount());

        dateTime.setText(reply.getPublishTimeDura());

        if (!TextUtils.isEmpty(reply.getImages())) {
            imgs.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(imgs, reply.getImages());
        } else {
            imgs.setVisibility(View.GONE);
        }
        head.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                openProfile(reply.getAuthor().getUserId());
            }
        });
        author.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                openProfile(reply.getAuthor().getUserId());
            }
        });


        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRepeatClick()) return;
                lastClickTime = System.currentTimeMillis();
                // Sends "1" when the status is exactly "0" and "0" otherwise. The bean and view
                // change only in onSuccess; for example, "0" with "5" becomes "1" with "6". The
                // count must parse as an integer.
                new CommentRepository().likeComment(reply.getId(), TextUtils.equals("0", reply.getThumbStatus()) ? "1" : "0", new CommentRepository.CommentCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (TextUtils.isEmpty(reply.getThumbStatus()) || "0".equals(reply.getThumbStatus())) {
                            reply.setThumbStatus("1");
                            reply.setThumbCount("" + (Integer.parseInt(reply.getThumbCount()) + 1));
                        } else if ("1".equals(reply.getThumbStatus())) {
                            reply.setThumbStatus("0");
                            reply.setThumbCount("" + (Integer.parseInt(reply.getThumbCount()) - 1));
                        }
                        updateThumbView(zan, reply);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });

        // The line is built with append on a recycled view, so it is cleared first.
        commentContent.setVisibility(View.VISIBLE);
        commentContent.setText("");

        // The reply-to prefix is added only when there is a target user with a nickname; otherwise
        // the line holds just the content.
        if (reply.getReplyUser() != null && !TextUtils.isEmpty(reply.getReplyUser().getUserNickName())) {
            SpannableString huifu = new SpannableString("回复");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
            huifu.setSpan(span, 0, huifu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            commentContent.append(huifu);
            // The " :" suffix lies inside the clickable span, so tapping it also opens the target
            // user's profile.
            SpannableString nickName = new SpannableString(reply.getReplyUser().getUserNickName() + " :");

            ClickableSpan nickNameSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openProfile(reply.getReplyUser().getUserId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4AB6A6"));
                    ds.setUnderlineText(false);

                }
            };
            nickName.setSpan(nickNameSpan, 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentContent.append(nickName);

        }

        SpannableString content = new SpannableString(reply.getContent());

        // Tapping the content reports the reply and its bind-time position to the host.
        ClickableSpan contentSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onReplyClick(reply, position);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);

            }
        };
        content.setSpan(contentSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentContent.append(content);

        // Needed for the ClickableSpans to receive taps.
        commentContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same as the profile launcher in CommentAdapter: page type 20 with the user id, used by the
     * avatar, the name and the reply-to nickname.
     */
    private void openProfile(String userId) {
        Intent i = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putPageType(i, 20);
        IntentUtils.putUserId(i, userId);
        activity.startActivity(i);
        IntentUtils.afterStart(activity);
    }

    /**
     * Exactly "0" shows the unliked icon and anything else the liked one. Bounds are set because
     * setCompoundDrawables cannot draw without them.
     */
    private void updateThumbView(TextView view, Reply reply) {
        Drawable thumbnail = activity.getResources().getDrawable(TextUtils.equals("0", reply.getThumbStatus()) ? R.mipmap.fk_iv_zan : R.mipmap.fk_iv_zan_true);
        thumbnail.setBounds(0, 0, thumbnail.getMinimumWidth(), thumbnail.getMinimumHeight());
        view.setCompoundDrawables(null, null, thumbnail, null);
        view.setText(reply.getThumbCount());
    }

    /**
     * Null until the first accepted like tap. One value covers every row, so a like on one row
     * blocks likes on all rows for two seconds.
     */
    private Long lastClickTime;

    // taps within two seconds of the last accepted one are ignored
    private boolean isRepeatClick() {
        if (lastClickTime == null) return false;
        return System.currentTimeMillis() - lastClickTime < 2000;
    }
}
