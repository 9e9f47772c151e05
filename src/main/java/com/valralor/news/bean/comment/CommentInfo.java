/*
 * Serializable wrapper around a list of CommentImage. Serializing needs the stored List
 * implementation itself to be Serializable.
 */
package com.valralor.news.bean.comment;

import java.io.Serializable;
import java.util.List;

public class CommentInfo implements Serializable{

    private List<CommentImage> image ;

    public List<CommentImage> getImage() {
        return image;
    }

    public void setImage(List<CommentImage> image) {
        this.image = image;
    }
}
