package com.valralor.news.bean.comment;

import java.io.Serializable;

/**
 * Pixel size of a comment or dynamic image.
 */
public class CommentGeo implements Serializable {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
