/*
 * Serializable holder for an image url plus a CommentGeo and a Large object. Serializing succeeds
 * only if any non-null geo and large values are themselves Serializable.
 */
package com.valralor.news.bean.comment;

import java.io.Serializable;

public class CommentImage implements Serializable {
    private String url;

    private CommentGeo geo;

    private Large large;



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CommentGeo getGeo() {
        return geo;
    }

    public void setGeo(CommentGeo geo) {
        this.geo = geo;
    }

    public Large getLarge() {
        return large;
    }

    public void setLarge(Large large) {
        this.large = large;
    }
}
