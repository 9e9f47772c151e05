// Stands in for PLDroid's PLVideoView: plays through android.widget.VideoView and reports to the PL listeners.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private final VideoView video;
    private IMediaController controller;
    private View coverView;
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnVideoSizeChangedListener sizeListener;
    private PLOnErrorListener errorListener;
    private long openedAt;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.setOnPreparedListener(mp -> {
            if (controller != null) controller.setEnabled(true);
            if (sizeListener != null) sizeListener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
            if (preparedListener != null) preparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - openedAt));
        });
        video.setOnInfoListener((mp, what, extra) -> {
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START && coverView != null) coverView.setVisibility(GONE);
            if (infoListener != null) infoListener.onInfo(what, extra);
            return true;
        });
        video.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
        // Handled here so VideoView shows no dialog of its own.
        video.setOnErrorListener((mp, what, extra) -> {
            // Only an IO failure becomes -3. Every other failure is reported as -2, whereas
            // PLDroid has further error codes, such as seek and decoder failures.
            if (errorListener != null) errorListener.onError(extra == MediaPlayer.MEDIA_ERROR_IO ? -3 : -2);
            return true;
        });
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    // VideoView always fits the frame keeping the ratio (PLDroid's ratio 1), over the whole view.
    public void setDisplayAspectRatio(int ratio) {
    }

    /**
     * Ignored in this stub, so the video always covers the whole view. PLDroid's setVideoArea
     * limits drawing to the given area.
     */
    public void setVideoArea(int left, int top, int right, int bottom) {
    }

    // Shown until the first frame renders.
    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void setVideoPath(String path) {
        if (coverView != null) coverView.setVisibility(VISIBLE);
        openedAt = SystemClock.elapsedRealtime();
        video.setVideoPath(path);
    }

    /**
     * Gives the playback position here, not the timestamp carried in an RTMP stream as PLDroid
     * does.
     */
    public long getRtmpVideoTimestamp() {
        return getCurrentPosition();
    }

    @Override
    public void start() {
        video.start();
    }

    @Override
    public void pause() {
        video.pause();
    }

    public void stopPlayback() {
        video.stopPlayback();
    }

    @Override
    public long getDuration() {
        return video.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        video.seekTo((int) pos);
    }

    @Override
    public boolean isPlaying() {
        return video.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return video.getBufferPercentage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null || event.getAction() != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event);
        if (controller.isShowing()) controller.hide();
        else controller.show();
        return true;
    }
}
