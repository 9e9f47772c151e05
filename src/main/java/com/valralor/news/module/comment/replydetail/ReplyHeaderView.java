/*
 * Builds the header above the reply list that shows the parent comment. getView inflates the
 * layout and looks up its child views; bindData then fills them, so the two must run in that
 * order. The "more" link closes the activity, and the author name and avatar open the author's
 * profile. The like count toggles the like on the server at most once per two seconds and updates
 * the local comment and count when the call succeeds.
 */
package com.valralor.news.module.comment.replydetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.module.comment.CommentRepository;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.image.ImageLoader;

public class ReplyHeaderView {
    private TextView moreText;
    private SimpleDraweeView avatar;
    private TextView authorText;
    private TextView zanText;
    private TextView publishTimeText;
    private TextView contentText;
    private SimpleDraweeView contentImage;
    private Activity activity;
    private View view;

    public ReplyHeaderView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call inflates a new view and points the fields at it, so bindData acts only on the view
     * returned last.
     */
    public View getView() {
        view = LayoutInflater.from(activity).inflate(R.layout.comment_reply_detail_header, null);
        avatar = (SimpleDraweeView) view.findViewById(R.id.comment_avatar);
        authorText = (TextView) view.findViewById(R.id.comment_author);
        zanText = (TextView) view.findViewById(R.id.comment_zan);
        publishTimeText = (TextView) view.findViewById(R.id.comment_publishtime);
        contentText = (TextView) view.findViewById(R.id.comment_content);
        contentImage = (SimpleDraweeView) view.findViewById(R.id.comment_image);
        moreText = (TextView) view.findViewById(R.id.comment_more);
        return view;
    }

    public void bindData(final CommentBean comment) {
        ImageLoader.getInstance().loadImage(avatar, comment.getAuthor().getAvatar());
        authorText.setText(comment.getAuthor().getUserNickName());
        // The like count is stored as a String and shown as is.
        zanText.setText(comment.getThumbCount());
        publishTimeText.setText(comment.getPublishTimeDura());
        contentText.setText(comment.getContent());
        ImageLoader.getInstance().loadImage(contentImage, comment.getImages());

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(comment.getAuthor().getUserId());
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(comment.getAuthor().getUserId());
            }
        });
        zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is set when the request is sent, not when it succeeds, so any tap
                // within 2000 ms of the last sent request is ignored.
                if (!isThumbTooFrequent()) {
                    lastThumbClickTime = System.currentTimeMillis();
                    // Asks for liked ("1") only when the current status is exactly "0"; any other
                    // value asks for "0".
                    new CommentRepository().likeComment(comment.getId(), TextUtils.equals("0", comment.getThumbStatus()) ? "1" : "0", new CommentRepository.CommentCallback() {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            // The local state changes only after the server call succeeds. An
                            // empty or "0" status becomes "1" and the count goes up by one, for
                            // example "12" to "13". A "1" status becomes "0" and the count goes
                            // down by one. Any other status leaves both unchanged, but the view is
                            // still refreshed.
                            if (TextUtils.isEmpty(comment.getThumbStatus()) || "0".equals(comment.getThumbStatus())) {
                                comment.setThumbStatus("1");
                                comment.setThumbCount("" + (Integer.parseInt(comment.getThumbCount()) + 1));
                            } else if ("1".equals(comment.getThumbStatus())) {
                                comment.setThumbStatus("0");
                                comment.setThumbCount("" + (Integer.parseInt(comment.getThumbCount()) - 1));
                            }
                            updateThumbView(zanText, comment);
                        }

                        // On failure, the stored status, the count and the icon stay as they were.
                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Null until the first like request is sent, which means the first tap is never throttled.
     */
    private Long lastThumbClickTime;

    /**
     * Opens Fn_NomalActivity with page type 20 and the user id.
     */
    private void openUserProfile(String userId) {
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 20);
        IntentUtils.putUserId(intent, userId);
        activity.startActivity(intent);
        IntentUtils.afterStart(activity);
    }

    private void updateThumbView(TextView thumbView, CommentBean commentBean) {
        // A "0" status gets the plain like icon, and every other value gets the liked one.
        Drawable drawable = activity.getResources().getDrawable(TextUtils.equals("0", commentBean.getThumbStatus()) ? R.mipmap.fk_iv_zan : R.mipmap.fk_iv_zan_true);
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        thumbView.setCompoundDrawables(null, null, drawable, null);
        thumbView.setText(commentBean.getThumbCount());
    }
    /**
     * 判断是否快速点击赞
     * 限制时长2秒
     */
    private boolean isThumbTooFrequent() {
        // Example: the last request was sent at 1000 ms and the tap comes at 2500 ms. The
        // difference is 1500, which is below 2000, so the tap is ignored.
        return lastThumbClickTime == null ? false : System.currentTimeMillis() - lastThumbClickTime < 2000 ? true : false;
    }

}
