/*
 * Holds a video's stream and cover image addresses plus a mutable play position. It implements
 * Serializable, so the whole object, position included, can be written out with Java
 * serialization.
 */
package com.valralor.news.bean.dynamic;

import java.io.Serializable;

/**
 * The video of a dynamic; seekToLong is the play position kept while moving between screens.
 */
public class DynamicMedia implements Serializable {

    private String streamUrl;
    private String imageUrl;
    /**
     * A long that stays 0 until set, so an unset position looks the same as a position of zero.
     */
    private long seekToLong;

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getSeekToLong() {
        return seekToLong;
    }

    public void setSeekToLong(long seekToLong) {
        this.seekToLong = seekToLong;
    }
}
