/*
 * Binds one feed item (a DynamicBean) into a card with a theme header, expandable text, an
 * optional hot comment, a thumbs/comment/share/collect row, and either one large image or a grid
 * of up to nine. The constructor flags decide once which controls each card shows, and every bind
 * resets those visibilities because views are recycled. Click handlers capture the bound bean,
 * change its thumb, favor and share fields in place, report to HomePageRepository, and open
 * Fn_NomalActivity with a page type. One click timestamp is shared by every card, and one preview
 * dialog is created lazily and reused.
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
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.dynamic.DynamicInfo;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.module.homepage.HomePageRepository;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoadingHelper;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.nineimage.NineGridlayout;
import com.valralor.news.view.ExpandableTextView;
import com.valralor.news.view.thumbs.ThumbsUpCountView;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageBinder extends BaseRecyclerAdapter  {

    /**
     * The theme header click and the collect click for a logged-out user cast this to Activity, so
     * on those paths it must be an Activity.
     */
    private Context mContext;
    /**
     * Handed to the grid layout on every multi-image bind.
     */
    private NineGridlayout.NineGridListener imageCountListener;
    /**
     * Sets the add button's starting visibility in bindItem, but the showDeleteButton and
     * theme-status check can hide it again.
     */
    private boolean hasClickListener;
    /**
     * Shared by the card root, the add button and the delete button, which carry their position as
     * a tag. A null value also disables the theme header click.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Time of the last accepted click. It is shared by all cards and by every handler that calls
     * isClickTooFast, so a quick tap on one card blocks a tap on another.
     */
    private long lastClickTime;
    /**
     * Created on the first preview and reused by both the hot-comment image and the single-image
     * preview.
     */
    private ImagePreviewDialog photoDialog;
    private HomePageRepository actionInteractor;
    /**
     * All four constructors set showDeleteButton. timeMode is set only by the timeMode
     * constructor, and showPublishTime only by the six-argument one.
     */
    private boolean showDeleteButton = true, hideCollectButton = false, timeMode = false, showPublishTime = false;
    private LoadingHelper flyAnimationHelper;
    /**
     * Keyed by item position and handed to ExpandableTextView on every bind, so a single map lives
     * as long as the adapter.
     */
    private final SparseBooleanArray expandStates = new SparseBooleanArray();


    /**
     * hasClickListener becomes true only when a listener is given. showPublishTime and timeMode
     * stay false.
     */
    public DynamicImageBinder(Context context, View.OnClickListener listener, NineGridlayout.NineGridListener imageCountListener, boolean showDeleteButton, boolean hideCollectButton) {
        mContext = context;
        itemClickListener = listener;
        this.imageCountListener = imageCountListener;
        this.actionInteractor = new HomePageRepository();
        this.showDeleteButton = showDeleteButton;
        this.hideCollectButton = hideCollectButton;
        flyAnimationHelper = new LoadingHelper();
        if (listener != null) {
            hasClickListener = true;
        }
    }

    /**
     * hasClickListener is forced to false even when a listener is given. The add button is
     * therefore never made visible by the hasClickListener check, yet the listener is still
     * attached at the end of bindItem.
     */
    public DynamicImageBinder(Context context, View.OnClickListener listener, NineGridlayout.NineGridListener imageCountListener, boolean showDeleteButton,
                              boolean hideCollectButton, boolean showPublishTime) {
        mContext = context;
        itemClickListener = listener;
        this.imageCountListener = imageCountListener;
        this.actionInteractor = new HomePageRepository();
        this.showDeleteButton = showDeleteButton;
        this.hideCollectButton = hideCollectButton;
        this.showPublishTime = showPublishTime;
        flyAnimationHelper = new LoadingHelper();
        hasClickListener = false;
    }

    /**
     * Chains through the four-argument constructor with a null listener and no delete button, then
     * through the five-argument one with the collect button shown. With no listener, the theme
     * header click does nothing.
     */
    public DynamicImageBinder(Context context,  NineGridlayout.NineGridListener imageCountListener, boolean timeMode) {
        this(context, null, imageCountListener, false);
        this.timeMode = timeMode;
        hasClickListener = false;
    }

    /**
     * Delegates with hideCollectButton set to false.
     */
    public DynamicImageBinder(Context context, View.OnClickListener listener, NineGridlayout.NineGridListener imageCountListener, boolean showDeleteButton) {
        this(context, listener, imageCountListener, showDeleteButton, false);
        if (listener != null) {
            hasClickListener = true;
        }
    }

    /**
     * Every item uses this single layout, and bindItem switches between one image and the grid.
     */
    @Override
    public int getLayoutId() {
        return R.layout.template_one_image;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position, List items) {
        final NineGridlayout gridImage = (NineGridlayout) holder.getView(R.id.iv_ngrid_layout);
        SimpleDraweeView hotImage = (SimpleDraweeView) holder.getView(R.id.hot_image);
        SimpleDraweeView headImage = (SimpleDraweeView) holder.getView(R.id.head_image);
        final SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);
        final ImageView makeIcon = (ImageView) holder.getView(R.id.iv_make);
        final ThumbsUpCountView thumbsView = (ThumbsUpCountView) holder.getView(R.id.thumbs_view);
        TextView nameText = (TextView) holder.getView(R.id.tv_name);
        final TextView themeInfoText = (TextView) holder.getView(R.id.tv_themeinfo);
        ExpandableTextView contentText = (ExpandableTextView) holder.getView(R.id.tv_content);
        ImageView deleteButton = (ImageView) holder.getView(R.id.iv_delete);
        final ImageView addButton = (ImageView) holder.getView(R.id.iv_attention);
        final TextView tv_dongtu = (TextView) holder.getView(R.id.tv_dongtu);
        TextView timeText = (TextView) holder.getView(R.id.time);
        final RelativeLayout dynamicLayout = (RelativeLayout) holder.getView(R.id.rl_dynimic);
        final RelativeLayout collectionLayout = (RelativeLayout) holder.getView(R.id.rl_collection);
        final RelativeLayout shareLayout = (RelativeLayout) holder.getView(R.id.rl_share);
        final RelativeLayout commentLayout = (RelativeLayout) holder.getView(R.id.rl_comment);
        final RelativeLayout hotCommentLayout = (RelativeLayout) holder.getView(R.id.rl_hotcomment);
        final TextView hotzanText = (TextView) holder.getView(R.id.tv_hotzan);
        final TextView hotnameText = (TextView) holder.getView(R.id.tv_hotname);
        // Reset on each bind because a recycled view may still show the badge from an earlier
        // item.
        tv_dongtu.setVisibility(View.GONE);
        final ImageView collectionIcon = (ImageView) holder.getView(R.id.iv_collection);
        final TextView commentText = (TextView) holder.getView(R.id.tv_comment);
        final TextView shareText = (TextView) holder.getView(R.id.tv_share);
        // The collect animation may have left this icon visible on a recycled view.
        makeIcon.setVisibility(View.GONE);

        if (showDeleteButton) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        if (hideCollectButton) {
            collectionLayout.setVisibility(View.GONE);
        } else {
            collectionLayout.setVisibility(View.VISIBLE);
        }

        // timeMode swaps the theme header for the plain time text.
        if (timeMode){
            dynamicLayout.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
        } else {
            dynamicLayout.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
        }

        if (hasClickListener) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        final DynamicBean dynamicBean = (DynamicBean) items.get(position);

        // The hot comment shows only when the top comment and its author are both present.
        if (dynamicBean.getTopComment() != null && dynamicBean.getTopComment().getAuthor() != null) {
            hotCommentLayout.setVisibility(View.VISIBLE);
            hotzanText.setText(dynamicBean.getTopComment().getThumbCount() + "赞");
            // The nickname is bolded with Html.fromHtml and prefixed to the comment text.
            hotnameText.setText(Html.fromHtml("<b>" + dynamicBean.getTopComment().getAuthor().getUserNickName()  + " :   </b>"+ dynamicBean.getTopComment().getContent()));
            // The images value is a single string and is used directly as one URL. An empty or
            // null value hides the thumbnail.
            if (TextUtils.isEmpty(dynamicBean.getTopComment().getImages())) {
                hotImage.setVisibility(View.GONE);
            } else {
                hotImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(hotImage, dynamicBean.getTopComment().getImages(), R.mipmap.fk_iv_default);
                hotImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isClickTooFast()) {
                            ArrayList<FkPhotosBean> photosBeanArrayList = new ArrayList<>();
                            FkPhotosBean fkPhotosBean = new FkPhotosBean();
                            fkPhotosBean.setImage(dynamicBean.getTopComment().getImages());
                            photosBeanArrayList.add(fkPhotosBean);
                            // The dialog is built on first use and then reused, with its photo
                            // list replaced before each show.
                            if (photoDialog == null) {
                                photoDialog = new ImagePreviewDialog(mContext);
                            }
                            photoDialog.setPhotos(photosBeanArrayList);
                            photoDialog.setIndex(0);
                            photoDialog.show();
                        }

                    }
                });
            }
        } else {
            hotCommentLayout.setVisibility(View.GONE);
        }


        // When delete is shown, the add button is always hidden. Otherwise a theme check status of
        // "1" hides it, and "2" or any other value only changes the icon, leaving visibility as
        // the hasClickListener check set it.
        if (showDeleteButton) {
            addButton.setVisibility(View.GONE);
        } else {
            if ("1".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                addButton.setImageResource(R.mipmap.fk_iv_homepage_unattention);
                addButton.setVisibility(View.GONE);
            } else if ("2".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                addButton.setImageResource(R.mipmap.fk_iv_homepage_unattention);
            } else {
                addButton.setImageResource(R.mipmap.fk_iv_homepage_attention);
            }
        }
        // Always filled, though it is visible only in timeMode.
        timeText.setText(dynamicBean.getPublishTimeDura());
        if (showPublishTime) {
            themeInfoText.setText(dynamicBean.getPublishTimeDura());
        } else {
            themeInfoText.setText(dynamicBean.getThemeInfo());
        }
        contentText.setText(dynamicBean.getContent(), expandStates, position);


        // Integer.parseInt throws NumberFormatException when the thumb count is null or not
        // numeric.
        thumbsView.setThumbState("1".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));
        commentText.setText(dynamicBean.getCommentCount() + "");
        shareText.setText(dynamicBean.getShareCount());

        // This second call is the one left in effect: any non-empty status other than "0" counts
        // as thumbed.
        thumbsView.setThumbState(!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus()), Integer.parseInt(dynamicBean.getThumbCount()));

        // Favor uses the same rule: any non-empty status other than "0" shows the filled icon.
        collectionIcon.setImageResource((!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus())) ? R.mipmap.fk_iv_collection_true : R.mipmap.fk_iv_collection);
        ImageLoader.getInstance().loadImage(headImage, dynamicBean.getTheme().getHeadImg(), R.mipmap.fk_iv_user_head_round);
        nameText.setText(dynamicBean.getTheme().getThemeName());

        // Opens page type 18 for the theme, but only when an item listener exists and the click
        // passes the debounce.
        dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && !isClickTooFast()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 18);
                    IntentUtils.putThemeId(intent, "" + dynamicBean.getTheme().getThemeId());
                    mContext.startActivity(intent);
                    IntentUtils.afterStart((Activity) mContext);

                }
            }
        });

        // This handler has no debounce. The state changes locally first: an empty or "0" status
        // becomes "1" and the count goes up (for example "5" to "6"), while "1" becomes "0" and
        // the count goes down. Any other value leaves the bean unchanged, though toggleThumb still
        // runs.
        thumbsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("1");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                } else if ("1".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("0");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                }

                thumbsView.toggleThumb();

                // Sends "1" only when the bean now holds "1". The callback ignores the result, so
                // the local state stays as toggled whatever the server answers.
                actionInteractor.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new HomePageRepository.ResultCallback() {
                    @Override
                    public void onResult(boolean result) {

                    }
                });

            }
        });

        //评论区
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens page type 19 for this dynamic, passing the bind position as the "position"
                // extra. The hot-comment area does exactly the same.
                if (!isClickTooFast()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 19);
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            }
        });

        //热门评论区
        hotCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickTooFast()) {
                    Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 19);
                    IntentUtils.putDynamicId(intent, dynamicBean.getId());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without any debounce, the share count is raised only after the repository
                // reports success. For example, "3" becomes "4". It is parsed with
                // Integer.parseInt, so the stored count must be numeric.
                actionInteractor.countDynamicShare(dynamicBean.getId(), new HomePageRepository.ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            int shareCount = Integer.parseInt(dynamicBean.getShareCount()) + 1;
                            dynamicBean.setShareCount(shareCount + "");
                            shareText.setText(dynamicBean.getShareCount());
                        }
                    }
                });
            }
        });

        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to page type 0 instead of changing the favor.
                if (!isClickTooFast()) {
                    if (!LoginManager.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        IntentUtils.putPageType(intent, 0);
                        mContext.startActivity(intent);
                        IntentUtils.afterStart((Activity) mContext);
                    } else {
                        // Requests "0" when the status is "1" and "1" otherwise. The bean and icon
                        // flip only after a successful result.
                        actionInteractor.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus()) ? "0" : "1", new HomePageRepository.ResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("1");
                                        collectionIcon.setImageResource(R.mipmap.fk_iv_collection_true);
                                        makeIcon.setVisibility(View.VISIBLE);

                                        // The badge shows, slides for 1000 ms, and 1500 ms after
                                        // the click result starts a 1000 ms fade-out.
                                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
                                        animation.setDuration(1000);
                                        makeIcon.startAnimation(animation);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                flyAnimationHelper.fadeOut(makeIcon, 1000);
                                            }
                                        }, 1500);

                                    } else if ("1".equals(dynamicBean.getFavorStatus())) {
                                        dynamicBean.setFavorStatus("0");
                                        collectionIcon.setImageResource(R.mipmap.fk_iv_collection);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // A null info or image list hides both image views. A list of exactly one uses the single
        // large view, and any other size, including zero, goes to the grid.
        final DynamicInfo dynamicInfo = dynamicBean.getDynamicInfo();
        String imageUrl;
        if (dynamicInfo != null && dynamicInfo.getImage() != null) {
            if (dynamicInfo.getImage().size() == 1) {
                gridImage.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // Starts from the base URL and switches to the large URL when one is present and
                // non-empty.
                imageUrl = dynamicInfo.getImage().get(0).getUrl();

                if (dynamicInfo.getImage().get(0).getLarge() != null && !TextUtils.isEmpty(dynamicInfo.getImage().get(0).getLarge().getUrl())) {
                    imageUrl = dynamicInfo.getImage().get(0).getLarge().getUrl();
                }

                // The GIF check looks at the bean's thumbnail string, not at imageUrl. A GIF is
                // loaded with the extra false argument and gets the GIF badge.
                if (dynamicBean.getThumbnail().contains(".gif")) {
                    ImageLoader.getInstance().loadImage(image, imageUrl, R.mipmap.fk_iv_default, false);
                    tv_dongtu.setBackgroundResource(R.mipmap.fk_iv_gif);
                    tv_dongtu.setVisibility(View.VISIBLE);
                } else if (dynamicInfo.getImage().get(0).getLarge() != null && dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight() > 4000){
                    ImageLoader.getInstance().loadImage(image, imageUrl, R.mipmap.fk_iv_default);
                    tv_dongtu.setBackgroundResource(R.mipmap.fk_iv_longimage);
                    tv_dongtu.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.getInstance().loadImage(image, imageUrl, R.mipmap.fk_iv_default);
                    tv_dongtu.setVisibility(View.GONE);
                }

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isClickTooFast()) {
                            ArrayList<FkPhotosBean> photosBeanArrayList = new ArrayList<>();
                            FkPhotosBean fkPhotosBean = new FkPhotosBean();
                            // The preview uses the large URL and its size when available, and the
                            // base URL and size otherwise.
                            if (dynamicInfo.getImage().get(0).getLarge() != null && !TextUtils.isEmpty(dynamicInfo.getImage().get(0).getLarge().getUrl())) {
                                fkPhotosBean.setImage(dynamicInfo.getImage().get(0).getLarge().getUrl());
                                fkPhotosBean.setW(dynamicInfo.getImage().get(0).getLarge().getGeo().getWidth());
                                fkPhotosBean.setH(dynamicInfo.getImage().get(0).getLarge().getGeo().getHeight());
                            } else {
                                fkPhotosBean.setImage(dynamicInfo.getImage().get(0).getUrl());
                                fkPhotosBean.setW(dynamicInfo.getImage().get(0).getGeo().getWidth());
                                fkPhotosBean.setH(dynamicInfo.getImage().get(0).getGeo().getHeight());
                            }
                            photosBeanArrayList.add(fkPhotosBean);
                            if (photoDialog == null) {
                                photoDialog = new ImagePreviewDialog(mContext);
                            }
                            photoDialog.setPhotos(photosBeanArrayList);
                            photoDialog.setIndex(0);
                            photoDialog.show();
                        }
                    }
                });

            } else {
                gridImage.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                // Passes the bind position plus one, so item 0 is set as 1.
                gridImage.setListPosition(position + 1);
                gridImage.setOnImageCountListener(imageCountListener);
                List<String> imgList = new ArrayList<>();
                // At most nine URLs are kept. With 12 images, the first nine are added and the
                // rest are skipped while the loop still runs. An image whose large height exceeds
                // 4000 gets ".long" appended to its base URL.
                for (DynamicImage dynamicImage : dynamicInfo.getImage()) {
                    if (imgList.size() < 9) {
                        if (dynamicImage.getLarge() != null && dynamicImage.getLarge().getGeo() != null && dynamicImage.getLarge().getGeo().getHeight() > 4000) {
                            imgList.add(dynamicImage.getUrl() + ".long");
                        } else {
                            imgList.add(dynamicImage.getUrl());
                        }
                    }
                }
                gridImage.setImagesData(imgList);
            }

        } else {
            gridImage.setVisibility(View.GONE);
            image.setVisibility(View.GONE);

        }

        // The shared listener reads the position from the tag. The delete button also carries
        // "delete" under homepage_delete, which sets it apart from the root and add-button clicks.
        // With no listener, none of these are set here.
        if (itemClickListener != null) {
            holder.getContentView().setTag(R.id.listview_tp_first_index, position);
            holder.getContentView().setOnClickListener(itemClickListener);
            addButton.setOnClickListener(itemClickListener);
            addButton.setTag(R.id.listview_tp_first_index, position);
            deleteButton.setTag(R.id.listview_tp_first_index, position);
            deleteButton.setTag(R.id.homepage_delete, "delete");
            deleteButton.setOnClickListener(itemClickListener);

        }
    }

    /**
     * Returns true when less than 1000 ms have passed since the last accepted click, and only
     * accepted clicks move the timestamp. For example, a click at 0 is accepted, one at 600 is
     * rejected, and one at 1100 is accepted because 1100 - 0 ≥ 1000.
     */
    private boolean isClickTooFast() {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

}
