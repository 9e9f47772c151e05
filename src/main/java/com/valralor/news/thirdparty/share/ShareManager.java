/*
 * Shows a dialog of five share targets and, when one is tapped, builds a Umeng web share from the
 * ShareContent and sends it to the platform at the same index. A successful share goes to the
 * listener's onComplete if one was given; otherwise it is reported to
 * HomePageRepository.countDynamicShare with the dynamic's id. Errors show a toast and then reach
 * the listener, while a cancel only shows a toast. The hosting activity must pass its
 * onActivityResult calls to this object's onActivityResult so Umeng can finish shares that come
 * back through the activity.
 */
package com.valralor.news.thirdparty.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valralor.news.bean.ShareContent;
import com.valralor.news.module.homepage.HomePageRepository;
import com.valralor.news.utils.ToastUtils;

/**
 * Shares a dynamic's page through Umeng to the platform picked in a dialog. A finished share goes to
 * the listener, or without one is counted on the server (dt/shareCount).
 */
public class ShareManager {
    /**
     * NAMES and PLATFORMS are parallel arrays: the dialog's tapped index indexes PLATFORMS, so
     * both must keep the same length and order, e.g. the third row (which = 2) shares to QQ.
     */
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    /**
     * onComplete follows a successful share and onError a failed one; a cancelled share calls
     * neither.
     */
    public interface ShareListener {
        void onComplete();

        void onError();
    }

    private final Activity activity;
    private final ShareListener listener;

    /**
     * Without a listener, every successful share is instead counted on the server for the id
     * passed to share.
     */
    public ShareManager(Activity activity) {
        this(activity, null);
    }

    public ShareManager(Activity activity, ShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The content is read only when a row is tapped, not when this is called; the id is used only
     * when there is no listener.
     */
    public void share(final ShareContent content, final String id) {
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UMWeb web = new UMWeb(content.getUrl());
                web.setTitle(content.getTitle());
                web.setDescription(content.getContent());
                // A thumbnail is attached only for a non-null, non-empty image url, so content
                // without an image still shares the link, title and description.
                if (!TextUtils.isEmpty(content.getImageUrl())) {
                    web.setThumb(new UMImage(activity, content.getImageUrl()));
                }
                new ShareAction(activity).setPlatform(PLATFORMS[which]).withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Listener and server count exclude each other: a share made with a
                        // listener is never counted here.
                        if (listener != null) {
                            listener.onComplete();
                        } else {
                            // The count's result is ignored, so a failed count is neither retried
                            // nor shown.
                            new HomePageRepository().countDynamicShare(id, new HomePageRepository.ResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // The toast is shown whether or not a listener exists; the listener is
                        // told afterwards.
                        ToastUtils.showToast("分享失败");
                        if (listener != null) {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtils.showToast("分享取消");
                    }
                }).share();
            }
        }).show();
    }

    /**
     * Without this forwarding, Umeng never receives results from platforms that answer through the
     * activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
