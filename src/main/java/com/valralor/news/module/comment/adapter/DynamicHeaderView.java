/*
 * Builds and fills the header shown above a dynamic's comment list, picking one of three layouts
 * from the dynamic's type string and wiring its buttons. buildHeaderView must run first: it
 * inflates the layout, stores the views in fields, sets up the horizontal recommendation list and
 * then calls bindData. bindData stores the bean in the dynamicBean field, fills text and images,
 * and attaches click listeners, most of which read that field only when tapped. Thumb, share and
 * favor taps go through HomePageRepository and change the bean and views only when its callback
 * reports success. The attention toggle saves quietly and posts an EventBus event, and text taps
 * open the detail page through onClick.
 */
package com.valralor.news.module.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.dynamic.DynamicInfo;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.homepage.HomePageRepository;
import com.valralor.news.module.thememanager.ThemeManagerModel;
import com.valralor.news.recycleview.HorizontalLayoutManager;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.RecyclerAdapter;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.nineimage.NineGridlayout;
import com.valralor.news.view.ExpandableTextView;
import com.valralor.news.view.ViewPagerRecyclerView;
import com.valralor.news.view.thumbs.ThumbsUpCountView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DynamicHeaderView implements View.OnClickListener {
    /**
     * Views for types "1" and "4", which share one layout with a single image and a nine-image
     * grid; these stay null unless that layout was inflated.
     */
    NineGridlayout imageGrid;
    SimpleDraweeView head_image;
    SimpleDraweeView singleImage;
    TextView timeText;
    ExpandableTextView contentText;
    TextView gifTag;

    /**
     * Views for type "3", the layout without images; set only when buildHeaderView saw that type.
     */
    SimpleDraweeView headImageNoImage;
    ExpandableTextView contentTextNoImage;
    TextView themeInfoText;

    RelativeLayout themeContainer;
    LinearLayout dynamicContainer;
    ImageView attentionIcon;

    /**
     * Views for type "2", the article layout with a cover image and title.
     */
    SimpleDraweeView articleImage;
    TextView articleTitle;
    SimpleDraweeView articleHeadImage;
    TextView articleGifTag;

    RelativeLayout articleContainer;

    TextView timeTextNoImage;

    /**
     * Views present in all three layouts, looked up after the type switch in buildHeaderView.
     */
    private TextView tv_name;
    private ThumbsUpCountView thumbs_view;
    private RelativeLayout rl_comment;
    private RelativeLayout rl_share;
    private ImageView iv_collection;

    private TextView tv_comment;
    private TextView tv_share;


    private ViewPagerRecyclerView hotArticleList;


    private Activity activity;
    private View view;
    private MultiTypeAdapter recommendAdapter;
    /**
     * Replaced by the detail's recommendation list in bindData; the item listener indexes into it
     * at click time, so it must match what the adapter shows.
     */
    private List<DynamicBean> recommendList = new ArrayList<>();

    /**
     * Created on first image tap and reused by the single-image, grid and article-cover listeners.
     */
    private ImagePreviewDialog photoDialog;

    /**
     * Sends the thumb, share and favor requests; each answers through a ResultCallback with a
     * success flag.
     */
    private HomePageRepository dynamicPresenter;
    /**
     * The dynamic currently shown; listeners read this field when tapped, so a later bindData call
     * changes what they act on.
     */
    DynamicBean dynamicBean;

    public DynamicHeaderView(Activity activity) {
        this.activity = activity;
        dynamicPresenter = new HomePageRepository();
    }

    public View buildHeaderView(DynamicDetail dynamicDetail) {

        // Only the types "1", "2", "3" and "4" inflate a layout; the shared lookups after the
        // switch assume one of these matched.
        switch (dynamicDetail.getDynamicDetail().getType()) {
            case "1":
            case "4":
                // Inflated with no parent, so the caller must attach the returned view itself.
                view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header, null);
                imageGrid = view.findViewById(R.id.iv_ngrid_layout);
                head_image = view.findViewById(R.id.head_image);
                singleImage = view.findViewById(R.id.image);
                timeText = view.findViewById(R.id.tv_time);
                contentText = view.findViewById(R.id.tv_content);
                gifTag = view.findViewById(R.id.tv_dongtu);
                dynamicContainer = view.findViewById(R.id.ll_dynimic);
                // Text taps go to this object's onClick, which opens the full dynamic.
                contentText.setOnClickListener(this);
                break;
            case "3":
                view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header_none_image, null);
                headImageNoImage = view.findViewById(R.id.head_image);
                contentTextNoImage = view.findViewById(R.id.tv_content);
                themeInfoText = view.findViewById(R.id.tv_themeinfo);
                themeContainer = view.findViewById(R.id.rl_dynimic);
                timeTextNoImage = view.findViewById(R.id.tv_time);
                contentTextNoImage.setOnClickListener(this);
                break;

            case "2":
                view = LayoutInflater.from(activity).inflate(R.layout.comment_detail_header_article, null);
                articleImage = view.findViewById(R.id.image);
                articleTitle = view.findViewById(R.id.tv_content);
                articleHeadImage = view.findViewById(R.id.head_image);
                articleGifTag = view.findViewById(R.id.tv_dongtu);
                articleContainer = view.findViewById(R.id.rl_dynimic);
                articleTitle.setOnClickListener(this);
                break;
        }

        tv_name = view.findViewById(R.id.tv_name);
        attentionIcon = view.findViewById(R.id.iv_attention);
        thumbs_view = view.findViewById(R.id.thumbs_view);

        rl_comment = view.findViewById(R.id.rl_comment);
        rl_share = view.findViewById(R.id.rl_share);
        iv_collection = view.findViewById(R.id.iv_collection);

        tv_comment = view.findViewById(R.id.tv_comment);
        tv_share = view.findViewById(R.id.tv_share);

        hotArticleList = view.findViewById(R.id.hot_article);

        // A horizontal list of recommended dynamics; orientation is set explicitly on the custom
        // manager.
        LinearLayoutManager linearLayoutManager = new HorizontalLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotArticleList.setLayoutManager(linearLayoutManager);
        hotArticleList.setAdapter(getRecommendAdapter());
        // bindData, called next, installs the item click listener that opens a recommended
        // dynamic, taking over from this one.
        recommendAdapter.setOnItemClickListener(createItemClickListener());

        bindData(dynamicDetail);

        return view;
    }

    /**
     * Expects buildHeaderView to have inflated the layout for the same type, since each branch
     * touches only that layout's view fields; a null bean leaves the views as they are.
     */
    public void bindData(final DynamicDetail dynamicDetail) {
        dynamicBean = dynamicDetail.getDynamicDetail();
        if (dynamicBean != null) {
            switch (dynamicBean.getType()) {
                case "1":
                case "4":
                    contentText.setText(dynamicBean.getContent());
                    timeText.setText(dynamicBean.getPublishTimeDura());

                    // Head image falls back to the default user head resource while loading or on
                    // failure.
                    ImageLoader.getInstance().loadImage(head_image, dynamicBean.getTheme().getHeadImg(), R.mipmap.user_center_head);
                    final DynamicInfo imageInfo = dynamicBean.getDynamicInfo();
                    // With no image info the else branch hides both the grid and the single image.
                    if (imageInfo != null && imageInfo.getImage() != null) {
                        // Tapping the container opens page type 18 for the dynamic's theme, with
                        // the theme id sent as a string.
                        dynamicContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, Fn_NomalActivity.class);
                                IntentUtils.putPageType(intent, 18);
                                IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                                activity.startActivity(intent);
                                IntentUtils.afterStart(activity);
                            }
                        });
                        // Exactly one image uses the single image view; any other count, including
                        // zero, goes to the grid with one URL per image.
                        if (imageInfo.getImage().size() == 1) {
                            imageGrid.setVisibility(View.GONE);
                            singleImage.setVisibility(View.VISIBLE);
                            String url = imageInfo.getImage().get(0).getUrl();
                            // Prefers the large URL for still images and falls back to the normal
                            // URL when the large one is empty.
                            String largeUrl = TextUtils.isEmpty(imageInfo.getImage().get(0).getLarge().getUrl()) ? url : imageInfo.getImage().get(0).getLarge().getUrl();
                            // GIF detection is based on the bean's thumbnail string, not the image
                            // URL; a GIF loads the normal URL through the overload taking false
                            // and shows the GIF tag.
                            if (dynamicBean.getThumbnail().contains(".gif")) {
                                ImageLoader.getInstance().loadImage(singleImage, url, R.mipmap.fk_iv_default, false);
                                gifTag.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoader.getInstance().loadImage(singleImage, largeUrl, R.mipmap.fk_iv_default);
                                gifTag.setVisibility(View.GONE);
                            }

                            // Builds a one-photo preview using the large URL and its size when
                            // present, otherwise the normal URL and size.
                            singleImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<FkPhotosBean> images = new ArrayList<>();
                                    FkPhotosBean imageInfos = new FkPhotosBean();
                                    if (TextUtils.isEmpty(imageInfo.getImage().get(0).getLarge().getUrl())) {
                                        imageInfos.setImage(imageInfo.getImage().get(0).getUrl());
                                        imageInfos.setW(imageInfo.getImage().get(0).getGeo().getWidth());
                                        imageInfos.setH(imageInfo.getImage().get(0).getGeo().getHeight());
                                    } else {
                                        imageInfos.setImage(imageInfo.getImage().get(0).getLarge().getUrl());
                                        imageInfos.setW(imageInfo.getImage().get(0).getLarge().getGeo().getWidth());
                                        imageInfos.setH(imageInfo.getImage().get(0).getLarge().getGeo().getHeight());
                                    }
                                    images.add(imageInfos);
                                    if (photoDialog == null) {
                                        photoDialog = new ImagePreviewDialog(activity);
                                    }
                                    photoDialog.setPhotos(images);
                                    // Index 0 because the preview holds only the single photo.
                                    photoDialog.setIndex(0);
                                    photoDialog.show();
                                }
                            });
                        } else {
                            imageGrid.setVisibility(View.VISIBLE);
                            singleImage.setVisibility(View.GONE);
                            List<String> list = new ArrayList<>();
                            // The grid receives only the normal URLs; larger versions are chosen
                            // when a photo is opened.
                            for (DynamicImage image : imageInfo.getImage()) {
                                list.add(image.getUrl());
                            }
                            imageGrid.setImagesData(list);
                            // The tapped index selects the starting photo among all images, each
                            // one using its large URL and size when that URL is non-empty.
                            imageGrid.setOnImageCountListener(new NineGridlayout.NineGridListener() {
                                @Override
                                public void onImageClick(int index, int total) {
                                    ArrayList<FkPhotosBean> images = new ArrayList<>();
                                    // Reads the images from the current dynamicBean field at tap
                                    // time rather than the captured imageInfo.
                                    for (DynamicImage image : dynamicBean.getDynamicInfo().getImage()) {
                                        FkPhotosBean imageInfos = new FkPhotosBean();
                                        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
                                            imageInfos.setImage(image.getUrl());
                                            imageInfos.setW(image.getGeo().getWidth());
                                            imageInfos.setH(image.getGeo().getHeight());
                                        } else {
                                            imageInfos.setImage(image.getLarge().getUrl());
                                            imageInfos.setW(image.getLarge().getGeo().getWidth());
                                            imageInfos.setH(image.getLarge().getGeo().getHeight());
                                        }
                                        images.add(imageInfos);
                                    }

                                    if (photoDialog == null) {
                                        photoDialog = new ImagePreviewDialog(activity);
                                    }
                                    photoDialog.setPhotos(images);
                                    photoDialog.setIndex(index);
                                    photoDialog.show();
                                }
                            });
                        }
                    } else {
                        imageGrid.setVisibility(View.GONE);
                        singleImage.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    // The theme head image in this layout uses the round default head resource.
                    ImageLoader.getInstance().loadImage(headImageNoImage, dynamicBean.getTheme().getHeadImg(), R.mipmap.fk_iv_user_head_round);
                    contentTextNoImage.setText(dynamicBean.getContent());
                    themeInfoText.setText(dynamicBean.getThemeInfo());
                    // The theme block is always shown for this type and the publish time is filled
                    // in but kept hidden.
                    themeContainer.setVisibility(View.VISIBLE);
                    timeTextNoImage.setText(dynamicBean.getPublishTimeDura());
                    timeTextNoImage.setVisibility(View.GONE);
                    // Same theme page as the image layout: page type 18 with the theme id.
                    themeContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putPageType(intent, 18);
                            IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                            activity.startActivity(intent);
                            IntentUtils.afterStart(activity);
                        }
                    });
                    break;
                case "2":
                    // With an empty thumbnail the cover keeps its layout state and gets no tap
                    // listener.
                    if (!TextUtils.isEmpty(dynamicBean.getThumbnail())) {
                        if (dynamicBean.getThumbnail().contains(".gif")) {
                            ImageLoader.getInstance().loadImage(articleImage, dynamicBean.getThumbnail(), R.mipmap.fk_iv_night_default, false);
                            articleGifTag.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().loadImage(articleImage, dynamicBean.getThumbnail(), R.mipmap.fk_iv_night_default);
                            articleGifTag.setVisibility(View.GONE);
                        }
                        articleImage.setVisibility(View.VISIBLE);
                        // Captured once; the cover listener previews this object even if bindData
                        // later swaps the bean.
                        final DynamicInfo coverInfo = dynamicBean.getDynamicInfo();
                        articleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<FkPhotosBean> images = new ArrayList<>();
                                FkPhotosBean imageInfos = new FkPhotosBean();
                                // With no cover the tap does nothing; otherwise the large cover is
                                // used only when it exists and has a non-empty URL.
                                if (coverInfo.getCover() != null) {
                                    if (coverInfo.getCover().getLarge() != null && !TextUtils.isEmpty(coverInfo.getCover().getLarge().getUrl())) {
                                        imageInfos.setImage(coverInfo.getCover().getLarge().getUrl());
                                        imageInfos.setW(coverInfo.getCover().getLarge().getGeo().getWidth());
                                        imageInfos.setH(coverInfo.getCover().getLarge().getGeo().getHeight());
                                    } else {
                                        imageInfos.setImage(coverInfo.getCover().getUrl());
                                        imageInfos.setW(coverInfo.getCover().getGeo().getWidth());
                                        imageInfos.setH(coverInfo.getCover().getGeo().getHeight());
                                    }
                                    images.add(imageInfos);
                                    if (photoDialog == null) {
                                        photoDialog = new ImagePreviewDialog(activity);
                                    }
                                    photoDialog.setPhotos(images);
                                    photoDialog.setIndex(0);
                                    photoDialog.show();
                                }

                            }
                        });
                    }

                    // Article title, head image and theme link are set whether or not a cover
                    // exists.
                    articleTitle.setText(dynamicBean.getTitle());
                    ImageLoader.getInstance().loadImage(articleHeadImage, dynamicBean.getTheme().getHeadImg(), R.mipmap.user_center_head);
                    articleContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, Fn_NomalActivity.class);
                            IntentUtils.putPageType(intent, 18);
                            IntentUtils.putThemeId(intent, dynamicBean.getTheme().getThemeId() + "");
                            activity.startActivity(intent);
                            IntentUtils.afterStart(activity);
                        }
                    });
                    break;
            }

            tv_name.setText(dynamicBean.getTheme().getThemeName());
            // Integer.parseInt throws NumberFormatException if the thumb count string is not a
            // whole number, and so would the later calls that parse it.
            thumbs_view.setThumbState(false, Integer.parseInt(dynamicBean.getThumbCount()));
            tv_comment.setText(dynamicBean.getCommentCount() + "");
            tv_share.setText(dynamicBean.getShareCount());

            // An empty or "0" thumb status counts as not thumbed; any other value shows the
            // thumbed state.
            if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                thumbs_view.setThumbState(false, Integer.parseInt(dynamicBean.getThumbCount()));
            } else {
                thumbs_view.setThumbState(true, Integer.parseInt(dynamicBean.getThumbCount()));
            }
            // Favor state follows the same rule: empty or "0" shows the plain icon, anything else
            // the filled one.
            iv_collection.setImageResource(TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus()) ? R.mipmap.fk_iv_collection : R.mipmap.fk_iv_collection_true);

            recommendList = dynamicDetail.getRecommendDynamicList();
            recommendAdapter.setData(recommendList);
            recommendAdapter.notifyDataSetChanged();
            // Opens page type 1 with the tapped recommended dynamic, found by the row's adapter
            // position in recommendList.
            recommendAdapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    int position = hotArticleList.getChildAdapterPosition(view);
                    Intent intent = new Intent(activity, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 1);
                    intent.putExtra("Dynamic", recommendList.get(position));
                    activity.startActivity(intent);
                    IntentUtils.afterStart(activity);
                }
            });

            // Check status "1" hides the attention icon, "2" shows the unattended icon, and any
            // other value, such as "0", shows the attended icon.
            if ("1".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                attentionIcon.setImageResource(R.mipmap.fk_iv_homepage_unattention);
                attentionIcon.setVisibility(View.GONE);
            } else if ("2".equals(dynamicBean.getTheme().getThemeCheckStatus())) {
                attentionIcon.setVisibility(View.VISIBLE);
                attentionIcon.setImageResource(R.mipmap.fk_iv_homepage_unattention);
            } else {
                attentionIcon.setVisibility(View.VISIBLE);
                attentionIcon.setImageResource(R.mipmap.fk_iv_homepage_attention);
            }
            // Captured once, so the toggle below changes this theme object's status in place.
            final DynamicBean.Theme theme = dynamicBean.getTheme();
            attentionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (theme != null) {
                        // Toggles "0" to "1" and every other value, including "2", to "0"; for
                        // example a status of "2" becomes "0" and shows the attended icon.
                        if (TextUtils.equals("0", theme.getThemeCheckStatus())) {
                            theme.setThemeCheckStatus("1");
                        } else {
                            theme.setThemeCheckStatus("0");
                        }
                        attentionIcon.setImageResource(TextUtils.equals("0", theme.getThemeCheckStatus()) ? R.mipmap.fk_iv_homepage_attention : R.mipmap.fk_iv_homepage_unattention);
                        // The new status is saved without feedback and broadcast under
                        // EVENT_ATTENTIONDYNAMIC with the theme id, so other screens can update.
                        new ThemeManagerModel().saveAttentionQuietly(theme.getThemeId() + "", theme.getThemeCheckStatus());
                        EventBus.getDefault().post(new MessageEvent("EVENT_ATTENTIONDYNAMIC", theme.getThemeId() + "", theme.getThemeCheckStatus()));
                    }
                }
            });

            thumbs_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for the opposite state: "1" sends "0", anything else sends "1"; nothing
                    // changes locally until the callback reports success.
                    dynamicPresenter.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "0" : "1", new HomePageRepository.ResultCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                // On success the count moves by one in step with the status, e.g.
                                // status "0" and count "5" become "1" and "6", and the view
                                // toggles itself.
                                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                                    dynamicBean.setThumbStatus("1");
                                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                                } else if ("1".equals(dynamicBean.getThumbStatus())) {
                                    dynamicBean.setThumbStatus("0");
                                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                                }
                                thumbs_view.toggleThumb();
                            }
                        }
                    });
                }
            });

            rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share count is only incremented after the server accepts the share, and
                    // the new string is shown right away.
                    dynamicPresenter.countDynamicShare(dynamicBean.getId(), new HomePageRepository.ResultCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                int count = Integer.parseInt(dynamicBean.getShareCount()) + 1;
                                dynamicBean.setShareCount(count + "");
                                tv_share.setText(dynamicBean.getShareCount());
                            }
                        }
                    });
                }
            });
            iv_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Signed-out users are sent to page type 0 and no favor request is made.
                    if (!LoginManager.getInstance().isLogin()) {
                        Intent intent = new Intent(activity, Fn_NomalActivity.class);
                        IntentUtils.putPageType(intent, 0);
                        activity.startActivity(intent);
                        IntentUtils.afterStart(activity);
                        return;
                    }
                    // Same pattern as the thumb: request the opposite of "1", and update status
                    // and icon only on success.
                    dynamicPresenter.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus()) ? "0" : "1", new HomePageRepository.ResultCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                                    dynamicBean.setFavorStatus("1");
                                    iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
                                } else if ("1".equals(dynamicBean.getFavorStatus())) {
                                    dynamicBean.setFavorStatus("0");
                                    iv_collection.setImageResource(R.mipmap.fk_iv_collection);
                                }
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Safe before the header is built, since the comment text view is null until buildHeaderView
     * runs.
     */
    public void setCommentCount(int commentCount) {
        if (tv_comment != null) {
            tv_comment.setText(commentCount + "");
        }
    }


    /**
     * Creates the adapter once and registers HotArticleAdapter as its row type.
     */
    private MultiTypeAdapter getRecommendAdapter() {
        if (recommendAdapter == null) {
            recommendAdapter = new MultiTypeAdapter(activity);
        }
        recommendAdapter.register(new HotArticleAdapter());
        return recommendAdapter;
    }

    private RecyclerAdapter.ItemClickListener createItemClickListener() {
        return new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (recommendList != null && recommendList.size() != 0) {
                    hotArticleList.getChildAdapterPosition(view);
                }
            }
        };
    }

    /**
     * Time of the last accepted text tap in milliseconds; 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    // ignores clicks that follow the previous one within a second
    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime >= 1000) {
            // Updated only when a tap is accepted, so the one-second window runs from the last tap
            // that opened the page.
            lastClickTime = System.currentTimeMillis();
            openDynamicDetail(dynamicBean);
        }
    }

    /**
     * Opens page type 1 with the given dynamic and a position extra of -1.
     */
    public void openDynamicDetail(final DynamicBean dynamicBean) {
        Intent intent = new Intent(activity, Fn_NomalActivity.class);
        IntentUtils.putPageType(intent, 1);
        intent.putExtra("Dynamic", dynamicBean);
        intent.putExtra("position", -1);
        activity.startActivity(intent);
        IntentUtils.afterStart(activity);
    }
}
