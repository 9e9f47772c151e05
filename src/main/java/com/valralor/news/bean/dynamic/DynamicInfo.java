/*
 * Serializable holder for a cover image, a list of images and one media entry.
 */
package com.valralor.news.bean.dynamic;

import java.io.Serializable;
import java.util.List;

public class DynamicInfo implements Serializable {

    /**
     * Java serialization of this object also needs the held DynamicImage and DynamicMedia
     * instances to be serializable, or writing it throws NotSerializableException.
     */
    private DynamicImage cover;
    private List<DynamicImage> image;
    private DynamicMedia media;

    public DynamicImage getCover() {
        return cover;
    }

    public void setCover(DynamicImage cover) {
        this.cover = cover;
    }

    public List<DynamicImage> getImage() {
        return image;
    }

    public void setImage(List<DynamicImage> image) {
        this.image = image;
    }

    public DynamicMedia getMedia() {
        return media;
    }

    public void setMedia(DynamicMedia media) {
        this.media = media;
    }
}
