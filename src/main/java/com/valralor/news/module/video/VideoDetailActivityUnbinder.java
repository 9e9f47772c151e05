/*
 * Binds the video detail activity's player, cover, title, count and button views to its fields.
 * Taps on full screen, share and back are routed to its onClick. The constructor must run before
 * unbind. unbind clears every field, detaches the three listeners, and then drops target, so a
 * second unbind throws.
 */
package com.valralor.news.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.widget.PLVideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valralor.news.R;

/**
 * Binds VideoDetailActivity's views; full screen, share and back go to its onClick.
 */
public class VideoDetailActivityUnbinder<T extends VideoDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds exactly the views that received the shared listener, so unbind detaches those same
   * three.
   */
  private View[] clickViews;

  public VideoDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Every lookup is required: a missing id or a view of another class makes the finder throw,
    // and its message names the field.
    target.mVideoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoView.class);
    // The field name mentions onClick, but the listener is attached later through clickViews, not
    // here.
    target.fullScreen = finder.findRequiredViewAsType(source, R.id.fullscrenn_video, "field 'fullScreen' and method 'onClick'", ImageView.class);
    // coloect, comment and zan get fields only; this binding does not route taps on them.
    target.coloect = finder.findRequiredViewAsType(source, R.id.video_detail_collect, "field 'coloect'", ImageView.class);
    target.comment = finder.findRequiredViewAsType(source, R.id.video_detail_comment, "field 'comment'", TextView.class);
    target.zan = finder.findRequiredViewAsType(source, R.id.video_detail_zan, "field 'zan'", TextView.class);
    target.controlView = finder.findRequiredViewAsType(source, R.id.video_control_view, "field 'controlView'", LinearLayout.class);
    target.coverView = finder.findRequiredViewAsType(source, R.id.video_cover_view, "field 'coverView'", SimpleDraweeView.class);
    target.replay = finder.findRequiredViewAsType(source, R.id.iv_replay, "field 'replay'", ImageView.class);
    target.tv_error = finder.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", LinearLayout.class);
    target.title = finder.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
    target.videoSummary = finder.findRequiredViewAsType(source, R.id.video_summary, "field 'videoSummary'", TextView.class);
    target.avatar = finder.findRequiredViewAsType(source, R.id.video_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.buttomLayout = finder.findRequiredViewAsType(source, R.id.buttom_layout, "field 'buttomLayout'", LinearLayout.class);
    target.share = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'share' and method 'onClick'", ImageView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.video_left_back, "field 'back' and method 'onClick'", ImageView.class);
    // The array is built after share and back are found because it reads their fields. Built
    // earlier, it would hold nulls, and setOnClickListener would fail on them.
    clickViews = new View[]{target.fullScreen, target.share, target.back};
    // One listener instance serves all three views and passes the tapped view on, leaving onClick
    // to tell them apart.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    for (View v : clickViews) {
      v.setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding that is already unbound throws instead of clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mVideoView = null;
    target.fullScreen = null;
    target.coloect = null;
    target.comment = null;
    target.zan = null;
    target.controlView = null;
    target.coverView = null;
    target.replay = null;
    target.tv_error = null;
    target.rl_title = null;
    target.title = null;
    target.videoSummary = null;
    target.avatar = null;
    target.buttomLayout = null;
    target.share = null;
    target.back = null;
    // By this point the fields are null, so clickViews is the binding's only remaining reference
    // to the three views; the listeners must come off before it is dropped.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
    // Clearing target last marks the binding as spent.
    this.target = null;
  }
}
