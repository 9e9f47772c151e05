/*
 * Binds one theme of the all-themes grid: its head image, its name and a subscription toggle.
 * Tapping the toggle flips the theme's check status between "0" and another value in place,
 * redraws the icon, saves the new status quietly through ThemeManagerModel and posts an
 * EVENT_ATTENTIONDYNAMIC MessageEvent. Tapping the image opens Fn_NomalActivity for the theme with
 * ThemeManagerFragment.REQUEST_CODE.
 */
package com.valralor.news.module.thememanager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.thememanager.ThemeManagerFragment;
import com.valralor.news.module.thememanager.ThemeManagerModel;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AllThemeAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    private ThemeManagerModel model;

    public AllThemeAdapter(Activity activity) {
        super();
        this.activity = activity;
        // One model serves each adapter instance, and every bound item's click listener shares it.
        model = new ThemeManagerModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.theme_manager_alltheme_template;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List list) {

        final SimpleDraweeView headImage = (SimpleDraweeView) holder.getView(R.id.all_thmem_item_image);
        final ImageView typeImage = (ImageView) holder.getView(R.id.all_thmem_item_type);
        TextView titleView = (TextView) holder.getView(R.id.title);
        final ThemeBean theme = (ThemeBean) list.get(position);
        ImageLoader.getInstance().loadImage(headImage, theme.getHeadImg());
        // Only the exact string "0" shows the unselected icon; null or any other value shows the
        // selected one.
        typeImage.setImageResource(TextUtils.equals("0", theme.getCheckStatus()) ? R.mipmap.fk_iv_unselect : R.mipmap.fk_iv_select);
        titleView.setText(theme.getName());
        typeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // For example, "0" becomes "1", and any other value, including null, becomes "0".
                // The bean is changed before the request goes out, so the icon does not wait for
                // the server or revert on failure.
                if (TextUtils.equals("0", theme.getCheckStatus())) {
                    theme.setCheckStatus("1");
                } else {
                    theme.setCheckStatus("0");
                }
                typeImage.setImageResource(TextUtils.equals("0", theme.getCheckStatus()) ? R.mipmap.fk_iv_unselect : R.mipmap.fk_iv_select);
                model.saveAttentionQuietly("" + theme.getId(), theme.getCheckStatus());
                // The event is posted with the new status right after the save starts, without
                // waiting for its result.
                EventBus.getDefault().post(new MessageEvent("EVENT_ATTENTIONDYNAMIC", "" + theme.getId(), theme.getCheckStatus()));
            }
        });
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 18);
                IntentUtils.putThemeId(intent, "" + theme.getId());
                // The activity starts the page with the theme id as a string built from getId.
                activity.startActivityForResult(intent, ThemeManagerFragment.REQUEST_CODE);
                IntentUtils.afterStart(activity);
            }
        });
    }
}
