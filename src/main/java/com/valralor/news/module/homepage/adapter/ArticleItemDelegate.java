/*
 * Binds one text-only feed post row: it reads the DynamicBean at the given position and fills the
 * theme header, expandable content, top comment, counters and favourite icon, showing or hiding
 * parts according to the constructor flags. Each bind attaches click handlers that open
 * Fn_NomalActivity with a page type, preview the top comment image, or call HomePageRepository to
 * change thumbs, favourites and share counts. Those handlers write the new status back into the
 * bean, so a later rebind shows it. The content, attention and delete views forward clicks to the
 * caller's listener, with the row position stored in a view tag. One timestamp throttles most
 * clicks across every row.
 */
package com.valralor.news.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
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
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.module.homepage.HomePageRepository;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoadingHelper;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.view.ExpandableTextView;
import com.valralor.news.view.thumbs.ThumbsUpCountView;

import java.util.ArrayList;
import java.util.List;

/**
 * 无图
 */

public class ArticleItemDelegate extends com.valralor.news.recycleview.BaseRecyclerAdapter {
    /**
     * Time of the last click accepted by isClickTooFrequent, in milliseconds. It is shared by
     * every row and every throttled button, so an accepted click on one row blocks throttled
     * clicks on all rows for one second.
     */
    private long lastClickTime = 0;
    private Context mContext;
    /**
     * Only decides whether the attention icon starts visible on each bind. Click forwarding at the
     * end of bindItem checks itemClickListener itself, so it still runs when this is false.
     */
    private boolean hasItemClickListener = false;
    private View.OnClickListener itemClickListener;
    private boolean showDeleteButton=true;
    private boolean hideFavorite=false;
    /**
     * Time mode shows the publish-time text in place of the theme header area (rl_dynimic).
     */
    private boolean showTimeMode=false;
    private HomePageRepository homeRepository;
    private ImagePreviewDialog imageDialog;
    private LoadingHelper animationHelper;
    /**
     * When true, the theme info line shows the publish time instead of the theme info text.
     */
    private boolean showPublishTime = false;
    /**
     * One map for the whole adapter, keyed by adapter position rather than by view. It outlives
     * view recycling and is handed to each content view together with its position.
     */
    private final SparseBooleanArray expandedStates;


    public ArticleItemDelegate(Context context,
                               View.OnClickListener itemClickListener, boolean showDeleteButton,boolean hideFavorite) {
        // Duplicates the four-argument constructor's setup instead of chaining to it. Any new
        // field initialised there has to be added here too.
        super();
        this.mContext = context;
        this.itemClickListener = itemClickListener;
        homeRepository=new HomePageRepository();
        this.showDeleteButton = showDeleteButton;
        this.hideFavorite = hideFavorite;
        this.animationHelper=new LoadingHelper();
        this.expandedStates=new SparseBooleanArray();
        // The attention icon is shown only for instances that have a listener to report its clicks
        // to.
        if (itemClickListener != null) {
            hasItemClickListener = true;
        }
    }
    public ArticleItemDelegate(Context context, boolean showTimeMode) {
        // Chains through the three-argument and four-argument constructors with no listener and no
        // delete button. This leaves hideFavorite false, so the favourite area stays visible.
        this(context, null, false);
        this.showTimeMode = showTimeMode;
        hasItemClickListener = false;
    }

    public ArticleItemDelegate(Context context,
                               View.OnClickListener itemClickListener, boolean showDeleteButton) {
        this(context, itemClickListener, showDeleteButton, false);
        // Repeats the check the four-argument constructor already made, so the flag ends up the
        // same.
        if (itemClickListener != null) {
            hasItemClickListener = true;
        }
    }

    public ArticleItemDelegate(Context context,
                               View.OnClickListener itemClickListener, boolean showDeleteButton,
                               boolean hideFavorite, boolean showPublishTime) {
        super();
        this.mContext = context;
        this.itemClickListener = itemClickListener;
        homeRepository = new HomePageRepository();
        this.showDeleteButton = showDeleteButton;
        this.hideFavorite = hideFavorite;
        this.showPublishTime = showPublishTime;
        this.animationHelper=new LoadingHelper();
        this.expandedStates=new SparseBooleanArray();
        // Set to false even when a listener is passed, so the attention icon starts hidden. Rows
        // still forward clicks to the listener because that step tests itemClickListener directly.
        this.hasItemClickListener = false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.template_none_image;
    }

    @Override
    public void bindItem(ViewHolder ViewHolder, final int position, List data) {
        SimpleDraweeView iv_head = (SimpleDraweeView) ViewHolder.getView(R.id.head_image);
        SimpleDraweeView iv_hot = (SimpleDraweeView) ViewHolder.getView(R.id.hot_image);
        ThumbsUpCountView thumbUpCountView = ViewHolder.getView(R.id.thumbs_view);
        final TextView tv_name = (TextView) ViewHolder.getView(R.id.tv_name);
        final ExpandableTextView tv_content = (ExpandableTextView) ViewHolder
                .getView(R.id.tv_content);
        ImageView iv_make = (ImageView) ViewHolder.getView(R.id.iv_make);
        TextView tv_themeinfo = (TextView) ViewHolder.getView(R.id.tv_themeinfo);
        ImageView iv_delete = (ImageView) ViewHolder.getView(R.id.iv_delete);
        ImageView iv_attention = (ImageView) ViewHolder.getView(R.id.iv_attention);
        RelativeLayout rl_comment = (RelativeLayout) ViewHolder
                .getView(R.id.rl_comment);
        final RelativeLayout rl_share = (RelativeLayout) ViewHolder.getView(R.id.rl_share);
        RelativeLayout rl_dynimic = (RelativeLayout) ViewHolder.getView(R.id.rl_dynimic);
        RelativeLayout rl_collection = (RelativeLayout) ViewHolder.getView(R.id.rl_collection);
        TextView tv_time = (TextView) ViewHolder.getView(R.id.time);
        final ImageView iv_collection = (ImageView) ViewHolder.getView(R.id.iv_collection);
        final TextView tv_comment = (TextView) ViewHolder.getView(R.id.tv_comment);
        final TextView tv_share = (TextView) ViewHolder.getView(R.id.tv_share);

        RelativeLayout rl_hotcomment = ViewHolder.getView(R.id.rl_hotcomment);
        TextView tv_hotzan = ViewHolder.getView(R.id.tv_hotzan);
        TextView tv_hotname = ViewHolder.getView(R.id.tv_hotname);
        // The favourite mark is only shown briefly by the favourite animation, so each bind resets
        // it to hidden.
        iv_make.setVisibility(View.GONE);
        if (showDeleteButton) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }

        if (hideFavorite) {
            rl_collection.setVisibility(View.GONE);
        } else {
            rl_collection.setVisibility(View.VISIBLE);
        }
        if (showTimeMode) {
            rl_dynimic.setVisibility(View.GONE);
            tv_time.setVisibility(View.VISIBLE);
        } else {
            rl_dynimic.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
        }
        if (hasItemClickListener) {
            iv_attention.setVisibility(View.VISIBLE);
        } else {
            iv_attention.setVisibility(View.GONE);
        }

        // The list must hold DynamicBean items. Any other type throws ClassCastException here.
        final DynamicBean dynamicBean = (DynamicBean) data.get(position);
        // The top-comment block needs both the comment and its author, because the author's
        // nickname goes into the bold prefix.
        if (dynamicBean.getTopComment() != null && dynamicBean.getTopComment().getAuthor() != null) {
            rl_hotcomment.setVisibility(View.VISIBLE);
            tv_hotzan.setText(dynamicBean.getTopComment().getThumbCount() + "赞");
            tv_hotname.setText(Html.fromHtml("<b>"
                    + dynamicBean.getTopComment().getAuthor().getUserNickName()
                    + " :   </b>" + dynamicBean.getTopComment().getContent()));
            if (TextUtils.isEmpty(dynamicBean.getTopComment().getImages())) {
                iv_hot.setVisibility(View.GONE);
            } else {
                iv_hot.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(iv_hot,
                        dynamicBean.getTopComment().getImages(), R.mipmap.fk_iv_default);
                // The preview dialog is created on first use and then reused by every row. Each
                // click gives it a one-photo list and starts it at index 0.
                iv_hot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClickTooFrequent()) {
                            ArrayList<FkPhotosBean> photos = new ArrayList<>();
                            FkPhotosBean bean = new FkPhotosBean();
                            bean.setImage(dynamicBean.getTopComment().getImages());
                            photos.add(bean);
                            if(imageDialog==null){
                                imageDialog=new ImagePreviewDialog(mContext);
                            }
                            imageDialog.setPhotos(photos);
                            imageDialog.setIndex(0);
                            imageDialog.show();
                        }
                    }
                });
            }
        } else {
            rl_hotcomment.setVisibility(View.GONE);
        }

        // The delete-button mode always hides the attention icon, overriding the visibility set
        // above. Otherwise status "1" hides it, status "2" shows the unattention image with the
        // earlier visibility, and any other value shows the attention image.
        if (showDeleteButton) {
            iv_attention.setVisibility(View.GONE);
        } else {
            if ("1".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                iv_attention.setImageResource(R.mipmap.fk_iv_homepage_unattention);
                iv_attention.setVisibility(View.GONE);
            } else if ("2".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                iv_attention.setImageResource(R.mipmap.fk_iv_homepage_unattention);
            } else {
                iv_attention.setImageResource(R.mipmap.fk_iv_homepage_attention);
            }
        }

        // The time text is always filled. Whether it shows depends only on showTimeMode.
        tv_time.setText(dynamicBean.getPublishTimeDura());

        if (showPublishTime) {
            tv_themeinfo.setText(dynamicBean.getPublishTimeDura());
        } else {
            tv_themeinfo.setText(dynamicBean.getThemeInfo());
        }

        // The position is passed so the content view can be matched to its entry in the shared
        // expanded-state map.
        tv_content.setText(dynamicBean.getContent(), expandedStates, position);
        // Integer.parseInt throws if the thumb count is null or not numeric. The state set here is
        // replaced a few lines below.
        thumbUpCountView.setThumbState("1".equals(dynamicBean.getThumbStatus()),
                Integer.parseInt(dynamicBean.getThumbCount()));
        tv_comment.setText(dynamicBean.getCommentCount() + "");
        // The share count is already a String and is shown as is, while the comment count is
        // turned into text.
        tv_share.setText(dynamicBean.getShareCount());
        // This call decides the final thumb state. Any non-empty status other than "0" counts as
        // thumbed, so "2" would show as thumbed here, while the line above only accepted "1".
        if (!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus())){
            thumbUpCountView.setThumbState(true, Integer.parseInt(dynamicBean.getThumbCount()));
        }else {
            thumbUpCountView.setThumbState(false, Integer.parseInt(dynamicBean.getThumbCount()));
        }
        if (!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus())){
            iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
        }else {
            iv_collection.setImageResource(R.mipmap.fk_iv_collection);
        }

        ImageLoader.getInstance().loadImage(iv_head, dynamicBean.getTheme().getHeadImg(),R.mipmap.fk_iv_user_head_round);
        tv_name.setText(dynamicBean.getTheme().getThemeName());

        rl_dynimic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the theme page only when a listener was supplied, so the header is inert
                // in instances built without one.
                if (itemClickListener != null) {
                    if (!isClickTooFrequent()) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        // The cast to Activity below needs mContext to be an Activity context, or
                        // it throws ClassCastException.
                        IntentUtils.putPageType(intent, 18);
                        IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                        mContext.startActivity(intent);
                        IntentUtils.afterStart((Activity) mContext);
                    }

                }
            }
        });
        // Thumbs are not throttled and change the bean before the request is sent. For example,
        // status "0" with count "5" becomes "1" and "6", and "1" with "6" goes back to "0" and
        // "5". Any other status leaves the bean as it is but still toggles the view. The server
        // result is ignored, so a failed request is never rolled back.
        thumbUpCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())){
                    dynamicBean.setThumbStatus("1");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                } else if ("1".equals(dynamicBean.getThumbStatus())){
                    dynamicBean.setThumbStatus("0");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                }
                thumbUpCountView.toggleThumb();
                // Sends the status the bean holds after the local change, "1" only if it is now
                // thumbed.
                homeRepository.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus())?"1":"0",
                        new HomePageRepository.ResultCallback(){
                            @Override
                            public void onResult(boolean succ) {

                            }
                        });
            }
        });
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickTooFrequent()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 19);
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    // The position captured at bind time travels with the intent. It can differ
                    // from the item's current index if the list changed without a rebind.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            }
        });
        rl_hotcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickTooFrequent()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 19);
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            }
        });
        // Sharing is not throttled. The count is parsed and increased only after the repository
        // reports success, for example "3" becomes "4", and then the row's text is refreshed.
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeRepository.countDynamicShare(dynamicBean.getId(),new HomePageRepository.ResultCallback(){
                    @Override
                    public void onResult(boolean succ) {
                        if (succ) {
                            int shareCount = Integer.parseInt(dynamicBean.getShareCount());
                            shareCount = shareCount + 1;
                            dynamicBean.setShareCount(shareCount + "");
                            tv_share.setText(dynamicBean.getShareCount());
                        }
                    }
                });
            }
        });
        rl_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickTooFrequent()) {
                    // Users who are not logged in are sent to page type 0 instead, and no request
                    // is made.
                    if (!LoginManager.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        IntentUtils.putPageType(intent, 0);
                        mContext.startActivity(intent);
                        IntentUtils.afterStart((Activity) mContext);
                    } else {
                        // Requests the opposite of the current status: "1" sends "0", and anything
                        // else, including empty, sends "1". The bean and icon change only on
                        // success.
                        homeRepository.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus())?"0":"1",
                                new HomePageRepository.ResultCallback() {
                                    @Override
                                    public void onResult(boolean succ) {
                                        if (succ) {
                                            if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                                                dynamicBean.setFavorStatus("1");
                                                iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
                                                // After a new favourite, the mark plays a one-second
                                                // top animation, stays 1.5 seconds after the post,
                                                // then fades out over one second.
                                                iv_make.setVisibility(View.VISIBLE);
                                                Animation make_anim = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
                                                make_anim.setDuration(1000L);
                                                iv_make.startAnimation(make_anim);
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        animationHelper.fadeOut(iv_make, 1000);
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

        if (itemClickListener != null) {
            // The position goes into a tag so the single shared listener can tell which row was
            // clicked. The delete view also carries a second marker tag that the other views don't
            // have.
            ViewHolder.getContentView().setTag(R.id.listview_tp_first_index,
                    position);
            ViewHolder.getContentView().setOnClickListener(itemClickListener);

            iv_attention.setOnClickListener(itemClickListener);
            iv_attention.setTag(R.id.listview_tp_first_index, position);
            iv_delete.setTag(R.id.listview_tp_first_index, position);
            iv_delete.setTag(R.id.homepage_delete, "delete");
            iv_delete.setOnClickListener(itemClickListener);
        }
    }

    // Returns true while within one second of the last accepted click; only accepted clicks reset the timer.
    private boolean isClickTooFrequent() {
        // For example, with the last accepted click at 10,000 ms, a click at 10,400 ms is rejected
        // and leaves the time as it was. A click at 11,000 ms is accepted and becomes the new
        // reference time.
        boolean flag;
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            flag = true;
        } else {
            lastClickTime = System.currentTimeMillis();
            flag = false;
        }
        return flag;
    }
}
