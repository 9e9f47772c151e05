// Stands in for PLDroid's PLOnInfoListener (codes as android.media.MediaPlayer's).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
