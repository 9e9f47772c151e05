/*
 * Plays one video item from the launch intent and shows its theme, summary, comment count, like
 * and favorite state, with swipe-back, full-screen rotation and sharing. onCreate reads the item,
 * wires the player and controller in initPlayer, and then bindData resolves a playback URL and
 * attaches the click handlers. The item's stored seek position is the shared state. Pause, back,
 * swipe-out, summary clicks and destroy write the current position into it, and resume and the
 * first rendered frame seek back to it. Like and favorite changes and the last position go back as
 * an activity result and as EVENT_DYNAMIC messages on the default EventBus.
 */
package com.valralor.news.module.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.CommentActivity;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.thirdparty.share.ShareManager;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.dialog.ConfirmDialog;
import com.valralor.news.dialog.ConfirmDialogs;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.homepage.HomePageRepository;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.view.swipe.SwipeBackDelegate;
import com.valralor.news.view.swipe.SwipeBackHelper;
import com.valralor.news.view.swipe.SwipeBackLayout;
import com.valralor.news.view.swipe.SwipeUtils;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 视频播放详情
 */
public class VideoDetailActivity extends Activity implements SwipeBackDelegate, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, PLOnVideoSizeChangedListener {
    /**
     * Extra key under which the updated item, carrying its latest seek position, is returned to
     * the caller.
     */
    public static String EXTRA_DYNAMIC_BEAN = "DYNAMIC_BEAN";

    @BindView(R.id.videoView)
    PLVideoView mVideoView;
    @BindView(R.id.fullscrenn_video)
    ImageView fullScreen;
    @BindView(R.id.video_detail_collect)
    ImageView coloect;
    @BindView(R.id.video_detail_comment)
    TextView comment;
    @BindView(R.id.video_detail_zan)
    TextView zan;
    @BindView(R.id.video_control_view)
    LinearLayout controlView;
    @BindView(R.id.video_cover_view)
    SimpleDraweeView coverView;
    @BindView(R.id.iv_replay)
    ImageView replay;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.rl_title)
    LinearLayout rl_title;
    @BindView(R.id.video_title)
    TextView title;
    @BindView(R.id.video_summary)
    TextView videoSummary;
    @BindView(R.id.video_avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.buttom_layout)
    LinearLayout buttomLayout;
    @BindView(R.id.iv_share)
    ImageView share;
    @BindView(R.id.video_left_back)
    ImageView back;

    /**
     * Holds a URL only after fetchVideoUrl succeeds. The fallback stream URL is never stored here,
     * so startPlayback fetches again when this is empty.
     */
    private String videoPath;
    private VideoController controller;
    /**
     * Follows the requested or actual orientation. onConfigurationChanged overwrites it from the
     * real orientation, and refreshViewVisibility reads it.
     */
    private boolean isFullScreen = false;
    /**
     * Set by the completion listener and cleared by startPlayback. onResume uses it to choose
     * between a full reload and a seek-and-resume.
     */
    private boolean isPlaybackCompleted = false;//视频是否播放完毕

    private HomePageRepository homepagePresenter;
    private ShareManager shareManager;
    private DynamicBean dynamicBean;
    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first click always
     * passes isFastDoubleClick.
     */
    private long lastClickTime = 0;
    private SwipeBackHelper swipeBackHelper;
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_detail);
        // Views must be bound before initPlayer and bindData touch mVideoView, controlView and the
        // other fields.
        ButterKnife.bind(this);
        swipeBackHelper = new SwipeBackHelper(this, this);
        swipeBackHelper.onCreate();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        homepagePresenter = new HomePageRepository();
        this.dynamicBean = IntentUtils.getDynamicBean(getIntent());
        // initPlayer has to run before bindData, because bindData sets a playback callback on the
        // controller and needs it non-null.
        initPlayer();
        shareManager = new ShareManager(this);
        bindData(dynamicBean);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Finishes the helper's setup once onCreate has completed; getSwipeBackLayout was already
        // taken from it in onCreate.
        swipeBackHelper.onPostCreate();
    }

    /**
     * Return the {@link SwipeBackLayout}.
     *
     * @return {@link SwipeBackLayout}
     */
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    /**
     * Enable or disable slide back.
     */
    @Override
    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    /**
     * Store the playback position as result, then slide the page out.
     */
    @Override
    public void scrollToFinish() {
        Intent intentData = new Intent();
        // Saves the current position in the item so the caller can resume there. This path reads
        // the player without a null check, so it expects the controller's player to exist.
        dynamicBean.getDynamicInfo().getMedia().setSeekToLong(controller.getMediaPlayer().getCurrentPosition());
        intentData.putExtra(EXTRA_DYNAMIC_BEAN, dynamicBean);
        setResult(RESULT_OK, intentData);
        SwipeUtils.convertActivityFromTranslucent(this);
        getSwipeBackLayout().scrollToFinish();
    }

    /**
     * 设置监听器
     */
    public void addSwipeListener(SwipeBackLayout.SwipeListener listener) {
        swipeBackLayout.addListener(listener);
    }

    @OnClick({R.id.fullscrenn_video, R.id.iv_share, R.id.video_left_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscrenn_video:
                // Only the orientation is requested here. The layout switch happens in
                // onConfigurationChanged, which also resets the flag from the orientation it
                // actually gets.
                isFullScreen = !isFullScreen;
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_share:
                // Sharing needs both the item and its share config; if either is missing the click
                // is ignored.
                if (dynamicBean == null || dynamicBean.getShareConfig() == null) return;
                shareManager.share(dynamicBean.getShareConfig(), dynamicBean.getId());
                break;
            case R.id.video_left_back:
                // In full screen, back only returns to portrait and keeps the activity open.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = isFullScreen ? false : true;
                } else {
                    // The result is written only when the item and player exist, but the activity
                    // finishes in every case.
                    if (dynamicBean != null && controller != null && controller.getMediaPlayer() != null) {
                        Intent intentData = new Intent();
                        dynamicBean.getDynamicInfo().getMedia().setSeekToLong(controller.getMediaPlayer().getCurrentPosition());
                        intentData.putExtra(EXTRA_DYNAMIC_BEAN, dynamicBean);
                        setResult(RESULT_OK, intentData);
                    }
                    finish();
                }
                break;


        }
    }

    private void initPlayer() {
        // The controller drives the shared control strip and exposes the media player that the
        // lifecycle methods read and seek.
        controller = new VideoController(this, controlView);
        mVideoView.setMediaController(controller);
        // 设置 OnPreparedListener
        mVideoView.setOnPreparedListener(this);
        // 设置 OnInfoListener
        mVideoView.setOnInfoListener(this);
        // 设置 OnCompletionListener
        mVideoView.setOnCompletionListener(this);

        mVideoView.setOnVideoSizeChangedListener(this);
        // 设置 OnErrorListener
        mVideoView.setOnErrorListener(this);
        // 设置画面比例模式
        mVideoView.setDisplayAspectRatio(1);
        //设置默认显示的视频缩略图
        mVideoView.setCoverView(coverView);
        // 设置视频播放的区域
        mVideoView.setVideoArea(0, 0, 0, 0);
        replay.setVisibility(View.GONE);
        // isFullScreen starts false, so this shows the portrait layout with avatar, title, summary
        // and bottom bar.
        refreshViewVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mobile data needs explicit consent once per process: after confirm, the global flag
        // skips this dialog on later resumes. Cancel leaves the video stopped.
        if (!NetworkUtils.isWifiConnected() && !MyApplication.isMobileDataAllowed) {
            ConfirmDialogs.showConfirm(this, "非WIFI连接", "当前为非wifi环境，是否使用 流量观看视频", new ConfirmDialog.ConfirmListener() {
                @Override
                public void confirm() {
                    MyApplication.isMobileDataAllowed = true;//全局的，记录这一次启动播放，是否是用流量播放
                    mVideoView.start();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            // After completion the path is reloaded from scratch; otherwise the existing stream
            // resumes from the saved position.
            if (isPlaybackCompleted) {
                startPlayback();
            } else {
                if (controller.getMediaPlayer() != null) {
                    controller.show();
                    // Negative or zero saved positions clamp to 0. For example, a saved 45000
                    // seeks to 45000 and a saved -1 seeks to 0.
                    controller.getMediaPlayer().seekTo(dynamicBean.getDynamicInfo().getMedia().getSeekToLong() > 0 ? dynamicBean.getDynamicInfo().getMedia().getSeekToLong() : 0);
                    controller.getMediaPlayer().start();
                }
                mVideoView.start();
                replay.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller.getMediaPlayer() != null) {
            // Stores the position, clamped to at least 0, before pausing so onResume and onInfo
            // can return to it.
            dynamicBean.getDynamicInfo().getMedia().setSeekToLong(controller.getMediaPlayer().getCurrentPosition() > 0 ? controller.getMediaPlayer().getCurrentPosition() : 0);
            controller.getMediaPlayer().pause();
        }
        // 暂停播放
        mVideoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells other screens to refresh this item. It is posted before the final position is
        // recorded below.
        EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", 0, dynamicBean));
        if (controller.getMediaPlayer() != null) {
            controller.getMediaPlayer().pause();
            dynamicBean.getDynamicInfo().getMedia().setSeekToLong(controller.getMediaPlayer() == null ? 0 : controller.getMediaPlayer().getCurrentPosition());
        }
        // 销毁播放
        mVideoView.stopPlayback();
        Intent intentData = new Intent();
        // The player is checked again here, and 0 is stored when there is none.
        dynamicBean.getDynamicInfo().getMedia().setSeekToLong(controller.getMediaPlayer() != null ? controller.getMediaPlayer().getCurrentPosition() : 0);
        intentData.putExtra(EXTRA_DYNAMIC_BEAN, dynamicBean);
        setResult(RESULT_OK, intentData);
    }

    @Override
    public void onCompletion() {
        // The activity's own completion handler. If bindData gets past its guard, it later
        // installs a second completion listener on the view.
        controller.showReplay();
        replay.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(int errorCode) {
        // Every error shows the cover again and hides replay. Only codes -3 and -2 also show the
        // error text.
        coverView.setVisibility(View.VISIBLE);
        replay.setVisibility(View.GONE);
        switch (errorCode) {
            case -3:
            case -2:
                tv_error.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    @Override
    public void onInfo(int code, int extra) {
        switch (code) {
            // When the first frame renders, the player seeks to the stored position, so a reload
            // resumes where the user left off, or starts at 0 after a replay.
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                tv_error.setVisibility(View.GONE);
                if (mVideoView != null && dynamicBean != null) {
                    replay.setVisibility(View.GONE);
                    mVideoView.seekTo(dynamicBean.getDynamicInfo().getMedia().getSeekToLong());
                }
                break;
            // Only hides the error text if it is showing; no other state changes for this code.
            case 10004:
                if(tv_error.getVisibility() == View.VISIBLE){
                    tv_error.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onVideoSizeChanged(int i, int i1) {

    }

    @Override
    public void onPrepared(int i) {

    }

    /**
     * 处理返回键逻辑
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on key-down only. In full screen the press is consumed; otherwise the result is
        // written and the default back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = !isFullScreen;
                return true;
            } else {
                Intent intentData = new Intent();
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong(controller.getMediaPlayer() == null ? 0 : controller.getMediaPlayer().getCurrentPosition());
                intentData.putExtra(EXTRA_DYNAMIC_BEAN, dynamicBean);
                setResult(RESULT_OK, intentData);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshViewVisibility() {
        // The title bar stays visible in both modes. Full screen hides only the avatar, title,
        // bottom bar and summary.
        if (isFullScreen) {
            rl_title.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            buttomLayout.setVisibility(View.GONE);
            videoSummary.setVisibility(View.GONE);
        } else {
            rl_title.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            buttomLayout.setVisibility(View.VISIBLE);
            videoSummary.setVisibility(View.VISIBLE);
        }
    }

    public void bindData(DynamicBean bean) {
        // Reads the field that onCreate assigned before calling, not the parameter. If any link
        // down to the stream URL is null, no handlers are attached.
        if (this.dynamicBean == null || this.dynamicBean.getDynamicInfo() == null || this.dynamicBean.getDynamicInfo().getMedia() == null || this.dynamicBean.getDynamicInfo().getMedia().getStreamUrl() == null)
            return;
        // A successful fetch is cached in videoPath. On failure the item's own stream URL plays
        // but is not cached.
        PhoneValidator.fetchVideoUrl(this.dynamicBean.getId(), new PhoneValidator.VideoUrlCallback() {
            @Override
            public void onUrlReceived(String url) {
                videoPath = url;
                mVideoView.setVideoPath(url);
            }

            @Override
            public void onUrlFailed() {
                mVideoView.setVideoPath(VideoDetailActivity.this.dynamicBean.getDynamicInfo().getMedia().getStreamUrl());
            }
        });
        ImageLoader.getInstance().loadImage(coverView, dynamicBean.getDynamicInfo().getMedia().getImageUrl());
        ImageLoader.getInstance().loadImage(avatar, dynamicBean.getTheme().getHeadImg(), R.mipmap.fk_iv_user_head_round);
        // Favorited means the status is non-empty and not "0"; for example "1" shows the filled
        // icon, while null or "" shows the plain one.
        coloect.setImageResource(!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus()) ? R.mipmap.fk_iv_collection_true : R.mipmap.video_detail_collect);
        comment.setText(dynamicBean.getCommentCount() + "");
        updateThumbView(zan, dynamicBean);
        title.setText(dynamicBean.getTheme().getThemeName());
        videoSummary.setText(dynamicBean.getContent());
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error.setVisibility(View.GONE);
                // Resetting the position to 0 makes the rendering-start seek in onInfo go to the
                // beginning rather than the old position.
                VideoDetailActivity.this.dynamicBean.getDynamicInfo().getMedia().setSeekToLong(0);
                startPlayback();
                replay.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        });
        controller.setPlaybackCallback(new VideoController.PlaybackCallback() {
            @Override
            public void onComplete() {
                replay.setVisibility(View.VISIBLE);
                controlView.setVisibility(View.VISIBLE);
            }
        });
        //设置播放完成监听
        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                isPlaybackCompleted = true;
                controller.resetPlayback();
                replay.setVisibility(View.VISIBLE);
                controlView.setVisibility(View.VISIBLE);
            }
        });

        // Title and avatar both open page type 18 for the item's theme id.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dynamicIntent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                IntentUtils.putPageType(dynamicIntent, 18);
                IntentUtils.putThemeId(dynamicIntent, dynamicBean.getTheme().getThemeId() + "");
                startActivity(dynamicIntent);
                IntentUtils.afterStart(VideoDetailActivity.this);
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dynamicIntent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                IntentUtils.putPageType(dynamicIntent, 18);
                IntentUtils.putThemeId(dynamicIntent, dynamicBean.getTheme().getThemeId() + "");
                startActivity(dynamicIntent);
                IntentUtils.afterStart(VideoDetailActivity.this);
            }
        });

        videoSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                // Positions below 1 ms are sent as 0. The value is stored in the item and also
                // passed to page type 19 as the seek time.
                dynamicBean.getDynamicInfo().getMedia().setSeekToLong((controller.getMediaPlayer() != null && controller.getMediaPlayer().getCurrentPosition() >= 1) ? controller.getMediaPlayer().getCurrentPosition() : 0);
                Intent intent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 19);
                IntentUtils.putSeekTime(intent, dynamicBean.getDynamicInfo().getMedia().getSeekToLong());
                IntentUtils.putDynamicId(intent, dynamicBean.getId());
                startActivity(intent);
            }
        });

        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local state changes before the server call. For example, status "0" with
                // count "12" becomes "1" and "13"; the count must parse as an integer or parseInt
                // throws.
                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("1");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) + 1) + "");
                } else if ("1".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("0");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount()) - 1) + "");
                }
                updateThumbView(zan, dynamicBean);
                // Sends the new status, and the event is posted whatever the result, so the
                // optimistic change is never rolled back.
                homepagePresenter.updateThumbStatus(dynamicBean.getId(), "1".equals(dynamicBean.getThumbStatus()) ? "1" : "0", new HomePageRepository.ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", 0, dynamicBean));
                    }
                });
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(VideoDetailActivity.this, CommentActivity.class);
                IntentUtils.putDynamicId(intent, dynamicBean.getId());
                startActivity(intent);
            }
        });

        coloect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                // Logged-out users are sent to page type 0 instead of changing the favorite.
                if (!LoginManager.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(VideoDetailActivity.this, Fn_NomalActivity.class);
                    IntentUtils.putPageType(loginIntent, 0);
                    startActivity(loginIntent);
                    IntentUtils.afterStart(VideoDetailActivity.this);
                } else {
                    // Asks for the opposite of the current status: "1" sends "0", anything else
                    // sends "1". The local icon and status change only when the result is true.
                    homepagePresenter.updateFavorStatus(dynamicBean.getId(), "1".equals(dynamicBean.getFavorStatus()) ? "0" : "1", new HomePageRepository.ResultCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                                    dynamicBean.setFavorStatus("1");
                                    coloect.setImageResource(R.mipmap.fk_iv_collection_true);
                                } else if ("1".equals(dynamicBean.getFavorStatus())) {
                                    dynamicBean.setFavorStatus("0");
                                    coloect.setImageResource(R.mipmap.video_detail_collect);
                                }
                                EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", 0, dynamicBean));
                            }
                        }
                    });
                }
            }
        });
    }

    private void updateThumbView(TextView thumb, DynamicBean dynamicBean) {
        // Only a status of exactly "0" picks the plain icon; null or empty status gets the filled
        // one.
        Drawable drawable = getResources().getDrawable(TextUtils.equals("0", dynamicBean.getThumbStatus()) ? R.mipmap.video_detail_zan : R.mipmap.fk_iv_zan_true);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        thumb.setCompoundDrawables(drawable, null, null, null);
        thumb.setText(dynamicBean.getThumbCount());
    }

    private boolean isFastDoubleClick() {
        // Rejects clicks under 1000 ms apart without moving the timestamp. With a last click at
        // 10000, a click at 10600 is rejected and one at 11200 is accepted.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    private void startPlayback() {
        isPlaybackCompleted = false;
        // Empty when no fetch has succeeded yet; the URL is requested again, falling back to the
        // item's stream URL.
        if (TextUtils.isEmpty(videoPath)) {
            PhoneValidator.fetchVideoUrl(dynamicBean.getId(), new PhoneValidator.VideoUrlCallback() {
                @Override
                public void onUrlReceived(String url) {
                    mVideoView.setVideoPath(url);
                    mVideoView.getRtmpVideoTimestamp();
                    mVideoView.start();
                }

                @Override
                public void onUrlFailed() {
                    mVideoView.setVideoPath(dynamicBean.getDynamicInfo().getMedia().getStreamUrl());
                    mVideoView.getRtmpVideoTimestamp();
                    mVideoView.start();
                }
            });
        } else {
            mVideoView.setVideoPath(videoPath);
            mVideoView.getRtmpVideoTimestamp();
            mVideoView.start();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share manager can complete share flows started from this screen.
        if (shareManager != null)
            shareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Derives the flag from the actual orientation, so it matches even when a requested
        // rotation is not applied, and then redraws the layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            isFullScreen = false;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            isFullScreen = true;
        }
        refreshViewVisibility();

    }
}
