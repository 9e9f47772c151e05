/*
 * Binds a comment or reply notice row: the commenting user's avatar and name, a label chosen by
 * notice type, the comment text and time, and the title of the article it belongs to. An image
 * block appears only when the comment carries images. Tapping it opens a preview dialog that the
 * delegate creates once and reuses for all rows. Tapping the avatar opens Fn_NomalActivity for
 * that user, and row clicks go to the shared listener with the position as a tag.
 */
package com.valralor.news.module.notice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.module.notice.MineNoticeRepository;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentNoticeDelegate extends BaseRecyclerAdapter {

    private Context mContext;
    private View.OnClickListener itemClickListener;
    private ImagePreviewDialog imagePreviewDialog;
    private MineNoticeRepository attentionController;

    public CommentNoticeDelegate(Context mContext, View.OnClickListener itemClickListener) {
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
        attentionController = new MineNoticeRepository();
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_mine_notice_comment;
    }

    @Override
    public void bindItem(final ViewHolder holder, final int position, List list) {

        SimpleDraweeView head_image = (SimpleDraweeView) holder.getView(R.id.head_image);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_link = (TextView) holder.getView(R.id.tv_link);
        LinearLayout ll_image = (LinearLayout) holder.getView(R.id.ll_image);
        final ImageView iv_attention = (ImageView) holder.getView(R.id.iv_attention);

        // Reset before binding, so a recycled row that showed an image block hides it unless this
        // comment has images.
        ll_image.setVisibility(View.GONE);

        final MineNoticeBean noticeInfo = (MineNoticeBean) list.get(position);
        final UserInfoBean user = noticeInfo.getCommentUser();
        final DynamicBean dynamic = noticeInfo.getDynamic();
        final CommentBean comment = noticeInfo.getComment();

        //加载显示头像
        ImageLoader.getInstance().loadImage(head_image, user.getAvatar(),
                R.mipmap.fk_iv_user_head_round);

        tv_name.setText(user.getUserNickName());

        // Type "7" gets the reply label and "3" the comment label; any other type leaves tv_type
        // with the text it already had.
        if ("7".equals(noticeInfo.getType())) {
            tv_type.setText("回复了你");
        } else if ("3".equals(noticeInfo.getType())) {
            tv_type.setText("评论了你");
        }

        if (!TextUtils.isEmpty(comment.getImages())) {
            ll_image.setVisibility(View.VISIBLE);
        }

        tv_content.setText(comment.getContent());

        tv_time.setText(noticeInfo.getCreateTime());

        tv_link.setText("来自文章: " + dynamic.getTitle());

        ll_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment's whole images string becomes a single photo entry, so the preview
                // always opens one photo at index 0.
                ArrayList<FkPhotosBean> urls = new ArrayList<>();
                FkPhotosBean bean = new FkPhotosBean();
                bean.setImage(comment.getImages());
                urls.add(bean);
                // Created on the first tap and kept in the field, so every row shares one dialog.
                if (imagePreviewDialog == null) {
                    imagePreviewDialog = new ImagePreviewDialog(mContext);
                }
                imagePreviewDialog.setPhotos(urls);
                imagePreviewDialog.setIndex(0);
                imagePreviewDialog.show();
            }
        });

        head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                // Page type 20 and the user id are written into the intent. The id is converted by
                // string concatenation, so a null id is passed as the text "null".
                IntentUtils.putPageType(intent, 20);
                IntentUtils.putUserId(intent, user.getUserId() + "");
                mContext.startActivity(intent);
                // mContext must be an Activity here; any other Context makes this cast throw
                // ClassCastException.
                IntentUtils.afterStart((Activity) mContext);
            }
        });

        if (null != itemClickListener) {

            // One listener serves every row, so it reads the position back from this tag.
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
        }
    }
}
