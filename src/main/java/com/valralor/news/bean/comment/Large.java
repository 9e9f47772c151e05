package com.valralor.news.bean.comment;

import java.io.Serializable;

/**
 * The large version of an image: its url and size.
 */
public class Large implements Serializable {

    private String url;
    private CommentGeo geo;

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
}
