/*
 * Holds an image address with an integer width and height. Both sizes read 0 until set, so code
 * computing an aspect ratio as w / h must guard against a zero h.
 */
package com.valralor.news.bean.picture;

import com.valralor.news.bean.Base_Bean;

/**
 * An image for the preview dialog: url and pixel size.
 */
public class FkPhotosBean extends Base_Bean {

    private String image;
    private int w;
    private int h;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
