/*
 * Binds one feed item, a DynamicBean, into the one-image news layout and wires every tap on that
 * row. The constructor flags decide which controls show: delete, favourite, publish time versus
 * theme info, and the attention icon. Image taps open one shared ImagePreviewDialog. Theme,
 * comment and login taps start Fn_NomalActivity with a page type. Thumbs, share and favourite taps
 * call HomePageRepository and change the bean in place, so a later bind of the same bean shows the
 * new state. Handlers that call isFastClick share one timestamp, so an accepted tap on any row
 * blocks guarded taps on every row for a second.
 */
package com.valralor.news.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicInfo;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.module.homepage.HomePageRepository;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoadingHelper;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.view.thumbs.ThumbsUpCountView;

import java.util.ArrayList;
import java.util.List;

public class ArticleBinder extends BaseRecyclerAdapter {

    private Context mContext;
    private View.OnClickListener itemClickListener;//Item上的点击监听

    private HomePageRepository homepageRepository;
    private boolean showDelete = true;

    /**
     * Set from whether a row listener was given, except in the five-argument constructor. At the
     * start of each bind it decides whether the attention icon is visible.
     */
    private boolean hasClickListener = false;
    private boolean hideFavor = false;
    private LoadingHelper animationHelper;

    private boolean showPublishTime = false;

    /**
     * This constructor is the only one that takes showPublishTime. It leaves hasClickListener
     * false whatever listener is passed, so the attention icon starts hidden on every bind.
     */
    public ArticleBinder(final Context aContext, final View.OnClickListener aItemClickListener, boolean showDelete, boolean hideFavor, boolean showPublishTime) {
        mContext = aContext;
        itemClickListener = aItemClickListener;
        homepageRepository = new HomePageRepository();
        this.showDelete = showDelete;
        this.hideFavor = hideFavor;
        this.showPublishTime = showPublishTime;
        animationHelper = new LoadingHelper();
        this.hasClickListener = false;
    }

    /**
     * hasClickListener follows whether a listener is given, and showPublishTime keeps its default
     * of false.
     */
    public ArticleBinder(final Context aContext, final View.OnClickListener aItemClickListener, boolean showDelete, boolean hideFavor) {
        mContext = aContext;
        itemClickListener = aItemClickListener;
        homepageRepository = new HomePageRepository();
        this.showDelete = showDelete;
        this.hideFavor = hideFavor;
        animationHelper = new LoadingHelper();
        if (aItemClickListener != null) {
            hasClickListener = true;
        } else {
            this.hasClickListener = false;
        }
    }

    /**
     * Delegates with hideFavor false, so the favourite control always shows; the listener check
     * repeats the four-argument result.
     */
    public ArticleBinder(final Context aContext, final View.OnClickListener aItemClickListener, boolean showDelete) {
        this(aContext, aItemClickListener, showDelete, false);
        this.hasClickListener = false;

        if (aItemClickListener != null) {
            hasClickListener = true;
        }

    }

    /**
     * With no listener the row, attention and delete handlers are never attached, and a tap on the
     * theme area returns at once.
     */
    public ArticleBinder(final Context aContext) {
        this(aContext, null, false);
        this.hasClickListener = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_one_image_news;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final int position, List list) {

        SimpleDraweeView image = viewHolder.getView(R.id.image);
        SimpleDraweeView hot_image = viewHolder.getView(R.id.hot_image);
        ThumbsUpCountView thumbsView = viewHolder.getView(R.id.thumbs_view);
        TextView titleTV = viewHolder.getView(R.id.tv_content);
        ImageView delImg = viewHolder.getView(R.id.iv_delete);
        ImageView attentionImg = viewHolder.getView(R.id.iv_attention);
        ImageView make = viewHolder.getView(R.id.iv_make);
        SimpleDraweeView headImg = viewHolder.getView(R.id.head_image);
        TextView nameTV = viewHolder.getView(R.id.tv_name);
        TextView tv_dongtu = viewHolder.getView(R.id.tv_dongtu);
        final TextView tv_themeinfo = viewHolder.getView(R.id.tv_themeinfo);
        RelativeLayout rl_comment = viewHolder.getView(R.id.rl_comment);
        RelativeLayout rl_share = viewHolder.getView(R.id.rl_share);
        RelativeLayout rl_collection = viewHolder.getView(R.id.rl_collection);
        RelativeLayout rl_dynimic = viewHolder.getView(R.id.rl_dynimic);
        final ImageView iv_collection = viewHolder.getView(R.id.iv_collection);
        final TextView comment_count = viewHolder.getView(R.id.tv_comment);
        final TextView tv_share = viewHolder.getView(R.id.tv_share);

        RelativeLayout rl_hotcomment = viewHolder.getView(R.id.rl_hotcomment);
        TextView tv_hotzan = viewHolder.getView(R.id.tv_hotzan);
        TextView tv_hotname = viewHolder.getView(R.id.tv_hotname);

        // make is the overlay for the favourite animation and becomes visible only after a
        // favourite succeeds.
        make.setVisibility(View.GONE);
        if (showDelete) {
            delImg.setVisibility(View.VISIBLE);//显示删除功能
        } else {
            delImg.setVisibility(View.GONE);//隐藏删除功能
        }
        if (hideFavor) {
            rl_collection.setVisibility(View.GONE);
        } else {
            rl_collection.setVisibility(View.VISIBLE);
        }
        // Stays hidden unless the bean has a non-empty thumbnail.
        image.setVisibility(View.GONE);
        if (hasClickListener) {
            attentionImg.setVisibility(View.VISIBLE);
        } else {
            attentionImg.setVisibility(View.GONE);
        }

        final DynamicBean dynamicBean = (DynamicBean) list.get(position);
        // The author must be present as well as the comment, because the row prints the author's
        // nickname.
        if (dynamicBean.getTopComment() == null || dynamicBean.getTopComment().getAuthor() == null) {
            rl_hotcomment.setVisibility(View.GONE);
        } else {
            rl_hotcomment.setVisibility(View.VISIBLE);
            // The count is shown with the suffix appended, e.g. a thumb count of 12 shows as
            // "12赞".
            tv_hotzan.setText(dynamicBean.getTopComment().getThumbCount() + "赞");
            // Html.fromHtml renders the nickname and colon in bold, followed by the plain comment
            // content.
            tv_hotname.setText(Html.fromHtml("<b>" + dynamicBean.getTopComment().getAuthor().getUserNickName() + " :   </b>" + dynamicBean.getTopComment().getContent()));

            if (TextUtils.isEmpty(dynamicBean.getTopComment().getImages())) {
                hot_image.setVisibility(View.GONE);
            } else {
                hot_image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(hot_image, dynamicBean.getTopComment().getImages(), R.mipmap.fk_iv_default);

                // The single comment image is wrapped in a one-element list so it can reuse the
                // same preview dialog as the main image.
                hot_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFastClick()) {
                            ArrayList<FkPhotosBean> items = new ArrayList<FkPhotosBean>();
                            FkPhotosBean fkPhotosBean = new FkPhotosBean();
                            fkPhotosBean.setImage(dynamicBean.getTopComment().getImages());
                            items.add(fkPhotosBean);
                            // Created on first use and then reused for every row and both image
                            // kinds.
                            if (detailDialog == null) {
                                detailDialog = new ImagePreviewDialog(mContext);
                            }

                            detailDialog.setPhotos(items);
                            detailDialog.setIndex(0);
                            detailDialog.show();
                        }
                    }
                });
            }


        }
        // When delete is shown the attention icon is always hidden. Otherwise the theme check
        // status picks the icon: "1" also hides it, "2" and any other value change only the image,
        // and visibility keeps the state set from hasClickListener.
        if (showDelete) {
            attentionImg.setVisibility(View.GONE);
        } else {
            if ("1".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                attentionImg.setImageResource(R.mipmap.fk_iv_homepage_unattention);
                attentionImg.setVisibility(View.GONE);
            } else if ("2".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                attentionImg.setImageResource(R.mipmap.fk_iv_homepage_unattention);
            } else {
                attentionImg.setImageResource(R.mipmap.fk_iv_homepage_attention);
            }

        }
        titleTV.setText(dynamicBean.getTitle());
        // Integer.parseInt throws NumberFormatException if the thumb count is null or not numeric,
        // so the bean must carry a numeric string.
        thumbsView.setThumbState("1".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));
        comment_count.setText(dynamicBean.getCommentCount() + "");
        tv_share.setText(dynamicBean.getShareCount());
        if (showPublishTime) {
            tv_themeinfo.setText(dynamicBean.getPublishTimeDura());
        } else {
            tv_themeinfo.setText(dynamicBean.getThemeInfo());
        }
        // This call overrides the one above. Any non-empty status other than "0" counts as
        // thumbed, e.g. "2" is off above but on here.
        thumbsView.setThumbState(!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));
        // An empty or "0" favour status shows the outline icon; any other value shows the filled
        // one.
        iv_collection.setImageResource(TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus()) ? R.mipmap.fk_iv_collection : R.mipmap.fk_iv_collection_true);
        ImageLoader.getInstance().loadImage(headImg, dynamicBean.getTheme().getHeadImg(), R.mipmap.user_center_head);
        nameTV.setText(dynamicBean.getTheme().getThemeName());

        if (!TextUtils.isEmpty(dynamicBean.getThumbnail())) {
            image.setVisibility(View.VISIBLE);
            DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();

            // The check is a substring match, so ".gif" anywhere in the URL picks the GIF loader
            // and badge.
            if (dynamicBean.getThumbnail().contains(".gif")) {
                ImageLoader.getInstance().loadGifImage(image, dynamicBean.getThumbnail(), R.mipmap.fk_iv_night_default, false);
                tv_dongtu.setBackgroundResource(R.mipmap.fk_iv_gif);//显示gif图标
                tv_dongtu.setVisibility(View.VISIBLE);

            } else {
                // A large cover taller than 4000 marks a long image and shows its badge. A height
                // of 4500 qualifies; exactly 4000 does not.
                if (dynamicInfo.getCover() != null && dynamicInfo.getCover().getLarge() != null && dynamicInfo.getCover().getLarge().getGeo().getHeight() > 4000) {
                    ImageLoader.getInstance().loadImage(image, dynamicBean.getThumbnail(), R.mipmap.fk_iv_night_default);
                    tv_dongtu.setBackgroundResource(R.mipmap.fk_iv_longimage);//显示长图图标
                    tv_dongtu.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.getInstance().loadImage(image, dynamicBean.getThumbnail(), R.mipmap.fk_iv_night_default);
                    tv_dongtu.setVisibility(View.GONE);
                }
            }

            // The preview prefers the large cover's URL and size and falls back to the base cover.
            // With no cover the tap does nothing, though isFastClick has already consumed the tap
            // window.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFastClick()) {
                        ArrayList<FkPhotosBean> items = new ArrayList<FkPhotosBean>();
                        FkPhotosBean fkPhotosBean = new FkPhotosBean();

                        if (dynamicInfo.getCover() == null) {
                            return;
                        }
                        if (dynamicInfo.getCover().getLarge() == null || TextUtils.isEmpty(dynamicInfo.getCover().getLarge().getUrl())) {
                            fkPhotosBean.setImage(dynamicInfo.getCover().getUrl());
                            fkPhotosBean.setW(dynamicInfo.getCover().getGeo().getWidth());
                            fkPhotosBean.setH(dynamicInfo.getCover().getGeo().getHeight());
                        } else {
                            fkPhotosBean.setImage(dynamicInfo.getCover().getLarge().getUrl());
                            fkPhotosBean.setW(dynamicInfo.getCover().getLarge().getGeo().getWidth());
                            fkPhotosBean.setH(dynamicInfo.getCover().getLarge().getGeo().getHeight());
                        }
                        items.add(fkPhotosBean);
                        if (detailDialog == null) {
                            detailDialog = new ImagePreviewDialog(mContext);
                        }

                        detailDialog.setPhotos(items);
                        detailDialog.setIndex(0);
                        detailDialog.show();
                    }
                }
            });
        }


        // The tap is ignored unless a row listener exists, although the listener itself is not
        // used here. It opens page type 18 for the bean's theme id.
        rl_dynimic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == itemClickListener) {
                    return;
                }

                if (isFastClick()) {
                    return;

                }
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 18);
                IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                mContext.startActivity(intent);
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here.
                IntentUtils.afterStart((Activity) mContext);

            }
        });

        // No fast-click guard. The bean and view change before the request is sent, and the
        // callback ignores the result, so a failed request leaves the local change in place.
        // Example: status "0" with count "5" becomes status "1" with count "6", and "1" is sent.
        thumbsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("1");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");

                } else if ("1".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("0");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");

                }
                thumbsView.toggleThumb();

                homepageRepository.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new HomePageRepository.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                    }
                });
            }
        });


        // Opens page type 19 for this item and passes the adapter position as the "position"
        // extra.
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 19);
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }

            }
        });

        // The hot comment block opens the same page as the comment button.
        rl_hotcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 19);
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            }
        });

        // No fast-click guard. The count changes only after the server reports success, e.g. "7"
        // becomes "8". A non-numeric count throws at parseInt inside the callback.
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homepageRepository.countDynamicShare(dynamicBean.getId(), new HomePageRepository.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            int share = Integer.parseInt(dynamicBean.getShareCount()) + 1;
                            dynamicBean.setShareCount(share + "");
                            tv_share.setText(dynamicBean.getShareCount());
                        }
                    }
                });
            }
        });
        // A user who is not logged in is sent to page type 0 and no request is made.
        rl_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isFastClick()){
                    if (!LoginManager.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        IntentUtils.putPageType(intent, 0);
                        mContext.startActivity(intent);
                        IntentUtils.afterStart((Activity) mContext);
                    } else {
                        // The requested status is "0" only when the current status is "1"; empty,
                        // "0" and any other value request "1".
                        homepageRepository.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus()) ? "0" : "1", new HomePageRepository.ResultCallback() {
                            @Override
                            public void onResult(boolean success) {

                                if (success) {
                                    // The local state and icon flip only on success. Becoming a
                                    // favourite also plays the top animation for one second on
                                    // make, then fades it out over one second starting 1.5 s
                                    // later.
                                    if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("1");
                                        iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
                                        make.setVisibility(View.VISIBLE);
                                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
                                        anim.setDuration(1000);
                                        make.startAnimation(anim);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                animationHelper.fadeOut(make, 1000);

                                            }
                                        }, 1500);


                                    } else if ("1".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("0");
                                        iv_collection.setImageResource(R.mipmap.fk_iv_collection);

                                    }
                                }
                            }
                        });


                    }
                }

            }
        });

        //为条目布局设置OnClickListener
        if (itemClickListener != null) {
            // The position is stored under listview_tp_first_index so the one shared listener can
            // tell which row was tapped. The delete icon also carries "delete" under
            // homepage_delete, which separates it from row and attention taps.
            viewHolder.getContentView().setTag(R.id.listview_tp_first_index, position);
            viewHolder.getContentView().setOnClickListener(itemClickListener);

            attentionImg.setOnClickListener(itemClickListener);
            attentionImg.setTag(R.id.listview_tp_first_index, position);

            delImg.setTag(R.id.listview_tp_first_index, position);
            delImg.setTag(R.id.homepage_delete, "delete");
            delImg.setOnClickListener(itemClickListener);
        }

    }

    /**
     * One dialog per adapter, created lazily by the image tap handlers.
     */
    private ImagePreviewDialog detailDialog;
    /**
     * Time of the last tap that isFastClick accepted, shared by every row of this adapter.
     */
    private long lastClickTime = 0;

    /**
     * Returns true for a tap less than 1000 ms after the last accepted one and records only
     * accepted taps. Example: accepted at 5000, a tap at 5600 is rejected, and a tap at 6000 is
     * accepted because 1000 is not less than 1000.
     */
    private boolean isFastClick() {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }
}
