/*
 * Implements the player library's media controller on top of a single existing view. show, hide
 * and isShowing only toggle or read that view's visibility. The player passed to setMediaPlayer is
 * kept so the activity can reach it and so resetPlayback can seek. showReplay and resetPlayback
 * add end-of-video handling on top of show.
 */
package com.valralor.news.module.video;

import android.content.Context;
import android.view.View;

import com.pili.pldroid.player.IMediaController;

/**
 * The video page's controls: shows and hides the control bar and hands the activity the player.
 */
public class VideoController implements IMediaController {
    public interface PlaybackCallback {
        void onComplete();
    }

    private final View controlView;
    /**
     * This stays null until setMediaPlayer is called; resetPlayback skips the seek while it is
     * null.
     */
    private MediaPlayerControl player;
    private PlaybackCallback callback;

    public VideoController(Context context, View controlView) {
        this.controlView = controlView;
    }

    public MediaPlayerControl getMediaPlayer() {
        return player;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /** Playback ended: the controls stay up and the screen is told so it can offer a replay. */
    public void showReplay() {
        show();
        if (callback != null) callback.onComplete();
    }

    /** Back to the start after the end of the video, controls up. */
    public void resetPlayback() {
        if (player != null) player.seekTo(0);
        show();
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void show() {
        controlView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        controlView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
        return controlView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        controlView.setEnabled(enabled);
    }

    /**
     * The anchor is not used; the control view given to the constructor is what gets shown.
     */
    @Override
    public void setAnchorView(View view) {
    }
}
