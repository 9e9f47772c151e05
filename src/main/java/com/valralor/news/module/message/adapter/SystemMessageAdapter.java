/*
 * Renders a system message as an image row; tapping the image opens the message's link in
 * Fn_NomalActivity. Each bind first sets the image alpha and theme from night mode. It then loads
 * the image from the message's content field, or a local default when that field is empty. Rows
 * whose message has no link ignore taps.
 */
package com.valralor.news.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.message.MessageBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.SkinHelper;

import java.util.List;

public class SystemMessageAdapter extends BaseRecyclerAdapter {

    protected SkinHelper themeHelper;
    public Context mContext;
    private View.OnClickListener clickListener;

    public SystemMessageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_message_system_template;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, int position, List list) {
        themeHelper = SkinHelper.getInstance(mContext);
        SimpleDraweeView image = viewHolder.getView(R.id.image);
        LinearLayout llLayout = viewHolder.getView(R.id.ll_layout);
        final MessageBean messageBean = (MessageBean) list.get(position);
        // Night mode dims the image to 0.75 alpha and day mode resets it to 1.0, because a reused
        // row would otherwise keep the dimmed value.
        if (LoginManager.getInstance().isNightMode()) {
            // View.setAlpha exists only from API level 11, hence the version guard.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                image.setAlpha(0.75f);
            }

            applyNightTheme(viewHolder);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                image.setAlpha(1.0f);
            }
            applyDayTheme(viewHolder);
        }
        if (messageBean != null) {
            if (!TextUtils.isEmpty(messageBean.getContent())) {
                // The content field is loaded as the image address. TextUtils.isEmpty treats null
                // and "" alike, so both fall back to the local default.
                ImageLoader.getInstance().loadImage(image, messageBean.getContent(), R.mipmap.fk_iv_system_default);
            } else {
                ImageLoader.getInstance().loadResource(image, R.mipmap.fk_iv_system_default);
            }
            // Each bind sets a new listener, replacing the one left from the row's previous item.
            // The link is read at tap time, not at bind time.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(messageBean.getLinkUrl())) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        // Page type 14, the URL and the title travel as extras set through
                        // IntentUtils.
                        IntentUtils.putPageType(intent, 14);
                        IntentUtils.putUrl(intent, messageBean.getLinkUrl());
                        IntentUtils.putTitle(intent, messageBean.getTitle());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    private void applyDayTheme(ViewHolder helper) {
    }

    private void applyNightTheme(ViewHolder helper) {
    }
}
