/*
 * Builds and fills the header row shown above a theme's dynamics, and handles its follow button
 * and push switch. getView inflates the layout and caches its child views in fields, so it must
 * run before bindData, which writes theme data into those views and keeps the ThemeDetail for the
 * listeners. Follow taps and switch changes edit that kept ThemeDetail in place and update the
 * views at once. They then send the new status through ThemeManagerModel, and follow changes are
 * also posted on the default EventBus.
 */
package com.valralor.news.module.themedetail.header;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.valralor.news.R;
import com.valralor.news.bean.theme.ThemeDetail;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.thememanager.ThemeManagerModel;
import com.valralor.news.utils.BitmapUtils;
import com.valralor.news.utils.ImageLoadListener;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：话题详情头部
 */

public class ThemeDetailHeader {
    private View divider;
    private ImageView headBackground;
    private Activity activity;
    private SimpleDraweeView avatar;
    private TextView titleView;
    private TextView fansView;
    private Button followButton;
    private TextView signatureView;
    private TextView postCountView;
    /**
     * Set by bindData and read by the follow and switch listeners; null until the first bind.
     */
    private ThemeDetail themeDetail;
    private SwitchButton pushSwitch;
    /**
     * When true, the next switch change is skipped and the flag goes back to false, so only one
     * event is ever skipped per setting.
     */
    private boolean ignoreSwitchEvent = false;

    public ThemeDetailHeader(Activity activity){
        this.activity = activity;
    }

    public View getView(){
        // Each call inflates a new view and replaces the cached fields, so bindData reaches only
        // the most recently returned view.
        View view = LayoutInflater.from(activity).inflate(R.layout.theme_detail_header,null);
        titleView = (TextView) view.findViewById(R.id.theme_detail_title);
        fansView = (TextView) view.findViewById(R.id.theme_detail_fans);
        followButton = (Button) view.findViewById(R.id.theme_detail_follow);
        avatar = (SimpleDraweeView) view.findViewById(R.id.theme_detail_avatar);
        divider = view.findViewById(R.id.view);
        signatureView = (TextView) view.findViewById(R.id.theme_detail_signature);
        postCountView = (TextView) view.findViewById(R.id.theme_detail_num);
        headBackground = (ImageView) view.findViewById(R.id.head_back);
        pushSwitch = (SwitchButton) view.findViewById(R.id.sb_push);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before bindData do nothing.
                if (themeDetail == null){return;}
                // A check status of "0" becomes "1" and adds one fan. Any other value, including
                // null, becomes "0" and removes one fan without going below zero: 5 becomes 4, 1
                // becomes 0 and 0 stays 0.
                if (TextUtils.equals("0",themeDetail.getCheckStatus())){
                    themeDetail.setCheckStatus("1");
                    themeDetail.setFansTotal(themeDetail.getFansTotal()+1);

                }else {
                    themeDetail.setCheckStatus("0");
                    themeDetail.setFansTotal(themeDetail.getFansTotal() > 1 ?themeDetail.getFansTotal() -1 :0);
                }
                // The views show the new count and button state before the status is saved.
                fansView.setText("粉丝：" + themeDetail.getFansTotal());
                followButton.setBackgroundResource(TextUtils.equals("0",themeDetail.getCheckStatus()) ? R.mipmap.theme_detail_follew:R.mipmap.theme_detail_hasfollew);
                new ThemeManagerModel().saveAttentionQuietly(themeDetail.getId()+"",themeDetail.getCheckStatus());
                // Posts the theme id and new check status with the EVENT_ATTENTIONDYNAMIC key on
                // the default bus.
                EventBus.getDefault().post(
                        new MessageEvent(
                                "EVENT_ATTENTIONDYNAMIC",
                                themeDetail.getId()+"",
                                themeDetail.getCheckStatus()));
            }
        });
        return view;
    }


    public void bindData(ThemeDetail themeDetail) {
        // The follow button and divider are made visible only once data is bound.
        followButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        this.themeDetail = themeDetail;
        // The switch is on only for a push status of exactly "1"; null or any other value turns it
        // off. On the first bind no listener is attached yet, so this does not save anything.
        if ("1".equals(this.themeDetail.getPushStatus())){
            pushSwitch.setChecked(true);
        }else {
            pushSwitch.setChecked(false);
        }
        followButton.setBackgroundResource(TextUtils.equals("0",themeDetail.getCheckStatus()) ? R.mipmap.theme_detail_follew:R.mipmap.theme_detail_hasfollew);
        // Title, signature and post count are written only for non-empty values; otherwise those
        // views keep their earlier text.
        if (!TextUtils.isEmpty(themeDetail.getName())) {
            titleView.setText("#"+themeDetail.getName());
        }
        fansView.setText("粉丝：" + themeDetail.getFansTotal());
        if (!TextUtils.isEmpty(themeDetail.getSpec())) {
            signatureView.setText("个性签名：" + themeDetail.getSpec());
        }
        if (!TextUtils.isEmpty(themeDetail.getDynamicTotal())) {
            postCountView.setText(themeDetail.getDynamicTotal() + "篇动态");
        }
        ImageLoader.getInstance().loadImage(avatar, themeDetail.getBannerImg(), R.mipmap.fk_iv_default);
        // Each bind sets a new listener that reads the themeDetail field, so it acts on the latest
        // bound theme.
        pushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton compoundButton,  boolean checked) {
                if(ignoreSwitchEvent){
                    ignoreSwitchEvent = false;
                    return;
                }
                // The stored push status follows the switch: off stores "0" and on stores "1", and
                // then the id and new status are saved through ThemeManagerModel.
                if (!checked) {
                    themeDetail.setPushStatus("0");
                } else {
                    themeDetail.setPushStatus("1");
                }
                ThemeManagerModel model = new ThemeManagerModel();
                model.saveThemeStatus(themeDetail.getId() + "", themeDetail.getPushStatus(), new ThemeManagerModel.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {

                    }
                });
            }
        });
    }

    private void loadBackground(String url){
        ImageLoader.getInstance().loadImage(avatar, url, R.mipmap.user_center_head, new ImageLoadListener() {
            @Override
            public void onSubmit(ImageView view, String url, Object object) {

            }

            @Override
            public void onFailure(ImageView view, String url, Throwable throwable) {

            }

            @Override
            public void onFinalImageSet(ImageView view, String url, ImageInfo imageInfo, Animatable animatable) {

            }
            @Override
            public void onBitmapLoaded(ImageView view, Bitmap loadedImage) {
                Bitmap blurBitmap = BitmapUtils.blur(loadedImage, 2, 100);
                headBackground.setImageBitmap(blurBitmap);
            }

            @Override
            public void onBitmapFailed(ImageView view, Throwable throwable) {

            }
        });
    }
}
