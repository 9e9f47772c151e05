/*
 * Binds one theme of the horizontal hot list: its banner image, its name prefixed with "#" and a
 * subscription toggle. Tapping the toggle flips the theme's check status in place, updates the
 * icon, saves the change quietly through ThemeManagerModel and broadcasts it on EventBus as
 * EVENT_ATTENTIONDYNAMIC. Tapping the banner opens Fn_NomalActivity for the theme with
 * ThemeManagerFragment.REQUEST_CODE. The behaviour matches AllThemeAdapter except for the layout,
 * the image used and the title prefix.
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

public class HotThemeAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    private ThemeManagerModel model;

    public HotThemeAdapter(Activity activity) {
        super();
        this.activity = activity;
        // Each adapter instance has its own model, and the listeners of all its bound items share
        // it.
        model = new ThemeManagerModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.theme_manager_hottheme_template;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, List list) {

        final SimpleDraweeView bannerImage = (SimpleDraweeView) holder.getView(R.id.hot_thmem_item_image);
        TextView titleView = (TextView) holder.getView(R.id.hot_thmem_item_title);
        final ImageView typeImage = (ImageView) holder.getView(R.id.hot_thmem_item_type);
        final ThemeBean theme = (ThemeBean) list.get(position);
        // For example, a theme named Sports is shown as "#Sports".
        titleView.setText("#" + theme.getName());
        // The banner image falls back to fk_iv_theme_default, and the extra argument 5 is passed
        // as given.
        ImageLoader.getInstance().loadImage(bannerImage, theme.getBannerImg(), R.mipmap.fk_iv_theme_default, 5);
        // The icon is unselected only when the status equals "0"; null or any other value shows
        // the selected icon.
        typeImage.setImageResource(TextUtils.equals("0", theme.getCheckStatus()) ? R.mipmap.fk_iv_unselect : R.mipmap.fk_iv_select);
        typeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // "0" turns into "1", and everything else, including null, turns into "0". Because
                // the shared ThemeBean changes at once, a later rebind of this item shows the new
                // state even if the save fails.
                if (TextUtils.equals("0", theme.getCheckStatus())) {
                    theme.setCheckStatus("1");
                } else {
                    theme.setCheckStatus("0");
                }
                typeImage.setImageResource(TextUtils.equals("0", theme.getCheckStatus()) ? R.mipmap.fk_iv_unselect : R.mipmap.fk_iv_select);
                model.saveAttentionQuietly("" + theme.getId(), theme.getCheckStatus());
                // Other screens receive the id and the new status without waiting for the server
                // response.
                EventBus.getDefault().post(new MessageEvent("EVENT_ATTENTIONDYNAMIC", "" + theme.getId(), theme.getCheckStatus()));
            }
        });
        bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 18);
                IntentUtils.putThemeId(intent, "" + theme.getId());
                // The activity starts the page and receives the result, with the theme id passed
                // as a string.
                activity.startActivityForResult(intent, ThemeManagerFragment.REQUEST_CODE);
                IntentUtils.afterStart(activity);
            }
        });
    }
}
